package at.bravalia.mobileCinema.lugnerKino;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow only records added tabs and leaves the tab bar empty; this one
 * lets the real TabHost run (robolectric.properties), as the Movies and card history tabs need.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Likewise for the tab specs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
