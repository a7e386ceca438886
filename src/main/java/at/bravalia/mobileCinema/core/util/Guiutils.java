package at.bravalia.mobileCinema.core.util;

import android.content.Context;
import android.util.TypedValue;

public class Guiutils {

    /**
     * Converts density-independent pixels into pixels of the context's display.
     */
    public static int getPixelFromDp(Context context, int dp) {
        // E.g. 10 dp on a display of density 2 gives 20 px, rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
