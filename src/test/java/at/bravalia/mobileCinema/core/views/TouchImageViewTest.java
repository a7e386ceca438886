/*
 * Checks that TouchImageView reports single taps to its OnTapListener in bitmap pixels rather than
 * view pixels. The mapping is checked at the fit-center scale, after a double-tap zoom and after a
 * drag. touch builds each MotionEvent on a test clock advanced by a given step. That spacing
 * decides whether two taps count as a double tap. tap returns whatever the listener last stored.
 */
package at.bravalia.mobileCinema.core.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A tap reaches the OnTapListener in the shown bitmap's pixels at any zoom and pan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchImageViewTest {

    private TouchImageView view;
    /**
     * Last point given to onSingleTapUp; it is not cleared between taps.
     */
    private float[] tapped;
    /**
     * Test clock: it starts at uptimeMillis and only moves forward by the steps given, and each
     * event uses it as both down time and event time.
     */
    private long time;

    private void touch(int action, float x, float y, long at) {
        time += at;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private float[] tap(float x, float y) {
        // 1000 ms after the previous event, well past the double-tap timeout, so this tap stands
        // alone; the up follows 50 ms later.
        touch(MotionEvent.ACTION_DOWN, x, y, 1000);
        touch(MotionEvent.ACTION_UP, x, y, 50);
        return tapped;
    }

    private void assertPoint(float x, float y, float[] point) {
        assertEquals(x, point[0], 0.01f);
        assertEquals(y, point[1], 0.01f);
    }

    @Test
    public void tapIsMappedToBitmapPixelsAtZoomAndPan() {
        time = SystemClock.uptimeMillis();
        view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setOnTapListener(new TouchImageView.OnTapListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                tapped = new float[] {event.getX(), event.getY()};
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }
        });
        // An exact 400x400 measure and layout give the view its size before the bitmap is set.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // 200x100 pixels at twice the screen density: shown fit-center as 400x200, 2 view px per pixel
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi * 2);
        view.setImageBitmap(bitmap);

        // The 400x200 image is centred vertically from view y 100 to 300: x 300/2 = 150, y (100 -
        // 100)/2 = 0.
        assertPoint(150, 0, tap(300, 100));

        // double tap on the centre zooms in twofold around it: 4 view px per pixel
        assertPoint(100, 50, tap(200, 200));
        // 100 ms after the previous tap's up, so this down and up form its second half and trigger
        // the zoom.
        touch(MotionEvent.ACTION_DOWN, 200, 200, 100);
        touch(MotionEvent.ACTION_UP, 200, 200, 50);
        assertPoint(100, 50, tap(200, 200));
        // Around the centre at 4 view px per pixel: x 100 + (300 - 200)/4 = 125, y 50 + (100 -
        // 200)/4 = 25.
        assertPoint(125, 25, tap(300, 100));

        // dragging 100 view px to the left pans by 25 pixels
        touch(MotionEvent.ACTION_DOWN, 300, 200, 1000);
        // Two moves of 50 view px each, 20 ms apart, then the finger lifts; the mapped x goes from
        // 125 to 150.
        touch(MotionEvent.ACTION_MOVE, 250, 200, 20);
        touch(MotionEvent.ACTION_MOVE, 200, 200, 20);
        touch(MotionEvent.ACTION_UP, 200, 200, 20);
        assertPoint(150, 25, tap(300, 100));
    }
}
