package at.bravalia.mobileCinema.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fit-center and lets the user zoom it by pinch or double tap
 * (up to setMaxZoom) and pan it by dragging. A single tap goes to the OnTapListener with the
 * point in the shown bitmap's pixels, whatever the zoom and pan.
 */
public class TouchImageView extends ImageView {

    public interface OnTapListener {
        boolean onSingleTapUp(MotionEvent event);

        boolean onDoubleTap(MotionEvent event);
    }

    private final Matrix matrix = new Matrix();
    /** Zoom relative to the fit-center size, from 1 to maxZoom. */
    private float zoom = 1f;
    private float maxZoom = 3f;
    private OnTapListener onTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only with MATRIX does setImageMatrix take effect; other scale types replace the matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to report the scrolls and
                // taps that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distance is the previous position minus the current one, so it is negated to
                // follow the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onTapListener == null) {
                    return false;
                }
                // The copy is recycled right after the call, so the listener must not keep the
                // event.
                MotionEvent onImage = toImagePoint(e);
                boolean handled = onTapListener.onSingleTapUp(onImage);
                onImage.recycle();
                return handled;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Unlike a single tap, this event keeps view coordinates. A listener that handles
                // the double tap stops the zoom.
                if (onTapListener != null && onTapListener.onDoubleTap(e)) {
                    return true;
                }
                // zooms in twofold per double tap; at the maximum it goes back to fit-center
                if (zoom >= maxZoom) {
                    fitCenter();
                } else {
                    // With maxZoom 3, this goes 1, 2, then 3 (4 is capped), and the next double
                    // tap fits again.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /**
     * A bitmap of another size than the shown one is fitted anew; one of the same size keeps the
     * zoom and pan.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable old = getDrawable();
        super.setImageBitmap(bitmap);
        Drawable shown = getDrawable();
        // Before layout the view has no size, so fitCenter returns early and onSizeChanged fits
        // later.
        if (old == null || shown == null || old.getIntrinsicWidth() != shown.getIntrinsicWidth()
                || old.getIntrinsicHeight() != shown.getIntrinsicHeight()) {
            fitCenter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change fits again, dropping zoom and pan.
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Both detectors see every event, so a pinch and a drag can act on the same move.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (zoom > 1f && getParent() != null) {
            // keeps a scrolling parent from taking over the drag that pans the zoomed image
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void fitCenter() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Drawables with no intrinsic size, such as plain colours, cannot be fitted and keep the
        // current matrix.
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // E.g. a 1000x500 image in a 400x400 content area: scale 0.4 gives 400x200, moved down by
        // 100.
        float scale = Math.min((float) width / drawable.getIntrinsicWidth(),
                (float) height / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f,
                (height - drawable.getIntrinsicHeight() * scale) / 2f);
        // The fitted size is zoom 1, so the clamp in zoomBy is relative to it.
        zoom = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Zooms around the focus point, given in view coordinates.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        // E.g. zoom 2.5 and factor 2 with maxZoom 3 gives 3, so the matrix is scaled by 1.2.
        float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
        // The matrix works inside the padding, so the focus point is moved into that space.
        matrix.postScale(newZoom / zoom, newZoom / zoom, focusX - getPaddingLeft(), focusY - getPaddingTop());
        zoom = newZoom;
        applyMatrix();
    }

    /**
     * Keeps the image on screen, centred along a side where it is smaller than the view, then
     * shows it with the matrix.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // bounds now holds where the image lies in the content area.
        matrix.mapRect(bounds);
        matrix.postTranslate(shift(bounds.left, bounds.right, getWidth() - getPaddingLeft() - getPaddingRight()),
                shift(bounds.top, bounds.bottom, getHeight() - getPaddingTop() - getPaddingBottom()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // E.g. start 10, end 210, size 400 gives 90, moving the image to 100..300.
        if (end - start <= size) {
            return (size - start - end) / 2f;
        }
        // A gap at the leading edge is closed by moving the image back to 0.
        if (start > 0) {
            return -start;
        }
        // A gap at the trailing edge is closed by moving the image up to the far edge; otherwise
        // no shift.
        return end < size ? size - end : 0;
    }

    /**
     * A copy of the event moved to the point of the bitmap under it, in the bitmap's pixels.
     */
    private MotionEvent toImagePoint(MotionEvent event) {
        // The image matrix applies inside the padding, so padding is removed before inverting.
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && drawable.getIntrinsicWidth() > 0) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The intrinsic size can differ from the bitmap's pixels through density scaling; e.g.
            // a 200-pixel bitmap with intrinsic width 400 halves x.
            point[0] *= (float) bitmap.getWidth() / drawable.getIntrinsicWidth();
            point[1] *= (float) bitmap.getHeight() / drawable.getIntrinsicHeight();
        }
        MotionEvent onImage = MotionEvent.obtain(event);
        onImage.setLocation(point[0], point[1]);
        return onImage;
    }
}
