/*
 * Displays an image through a Matrix so it can be pinch-zoomed between minScale and maxScale and
 * dragged while it is larger than the view. While the scale is 1, onMeasure fits the image inside
 * the view and centres it. Touch handling translates the matrix on drag, and ScaleListener scales
 * it on pinch. After each change, keepInBounds shifts the matrix so the image stays inside the
 * view when it fits and covers the view when it is larger. A short tap is reported through
 * performClick.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView
{
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * DRAG is the dragging state; once a pinch begins, ZOOM stops panning until the next press.
     */
    private int touchMode = NORMAL;

    private static final int NORMAL = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private PointF lastTouch = new PointF();
    private PointF startTouch = new PointF();
    private float minScale = 1f;
    private float maxScale = 3f;
    /**
     * Zoom relative to the fitted size: 1 means fitted, and scaledWidth and scaledHeight times
     * this value give the on-screen image size.
     */
    private float currentScale = 1f;

    private int viewWidth, viewHeight;
    /**
     * Image size at the fitted scale, set by onMeasure.
     */
    protected float scaledWidth, scaledHeight;

    public ZoomImageView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        super.setClickable(true);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Every event goes to the scale detector first, so pinches are seen even while the
                // switch below handles drags.
                scaleDetector.onTouchEvent(event);

                PointF currentTouch = new PointF(event.getX(), event.getY());

                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    // The press point is kept in startTouch for tap detection and in lastTouch for
                    // drag deltas.
                    lastTouch.set(currentTouch);
                    startTouch.set(lastTouch);
                    touchMode = DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG)
                    {
                        float deltaX = currentTouch.x - lastTouch.x;
                        float deltaY = currentTouch.y - lastTouch.y;

                        // An axis on which the image fits inside the view gets no movement, so a
                        // fitted image does not slide.
                        float scaledImageWidth = scaledWidth * currentScale;
                        deltaX = clampTranslation(deltaX, viewWidth, scaledImageWidth);

                        float scaledImageHeight = scaledHeight * currentScale;
                        deltaY = clampTranslation(deltaY, viewHeight, scaledImageHeight);

                        matrix.postTranslate(deltaX, deltaY);
                        keepInBounds();
                        lastTouch.set(currentTouch.x, currentTouch.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = NORMAL;
                    // a release close to the press point counts as a click
                    if (Math.abs(currentTouch.x - startTouch.x) < 3f
                            && Math.abs(currentTouch.y - startTouch.y) < 3f)
                    {
                        // The listener returns true, so the view's own click detection never runs
                        // and the click has to be fired here.
                        performClick();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = NORMAL;
                    break;
                }

                // The matrix is applied after every event, even when it is unchanged.
                setImageMatrix(matrix);
                invalidate();

                return true;
            }

        });
    }

    /**
     * Returns delta only when the content is larger than the view on that axis, and 0 otherwise.
     */
    float clampTranslation(float delta, float viewSize, float contentSize)
    {
        if (contentSize <= viewSize)
        {
            return 0;
        }

        return delta;
    }

    /**
     * Reads the current translation and moves it back into the allowed range on each axis.
     */
    void keepInBounds()
    {
        float[] values = new float[9];
        matrix.getValues(values);
        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];

        float scaledImageWidth = scaledWidth * currentScale;
        float deltaX = computeBoundsCorrection(translateX, viewWidth, scaledImageWidth);

        float scaledImageHeight = scaledHeight * currentScale;
        float deltaY = computeBoundsCorrection(translateY, viewHeight, scaledImageHeight);

        if (deltaX != 0 || deltaY != 0)
        {
            matrix.postTranslate(deltaX, deltaY);
        }
    }

    /**
     * When the content fits, the translation must lie between 0 and viewSize-contentSize; when it
     * is larger, between viewSize-contentSize and 0, so no gap shows. For example, view 1000,
     * content 1500 and translation -600 give a range of -500 to 0 and a correction of +100.
     */
    float computeBoundsCorrection(float translation, float viewSize, float contentSize)
    {
        float minTranslation, maxTranslation;

        if (contentSize <= viewSize)
        {
            minTranslation = 0;
            maxTranslation = viewSize - contentSize;
        }
        else
        {
            minTranslation = viewSize - contentSize;
            maxTranslation = 0;
        }

        if (translation < minTranslation)
        {
            return -translation + minTranslation;
        }
        if (translation > maxTranslation)
        {
            return -translation + maxTranslation;
        }

        return 0;
    }

    /**
     * A fresh matrix at scale 1 plus requestLayout makes the next onMeasure refit and centre the
     * image.
     */
    public void reset()
    {
        matrix = new Matrix();
        currentScale = 1f;
        setImageMatrix(matrix);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth == 0 || viewHeight == 0)
        {
            return;
        }

        // The fit is recomputed only at scale 1, so a zoomed image keeps its matrix and is only
        // kept in bounds.
        if (currentScale == 1f)
        {
            Drawable drawable = getDrawable();

            // Without a drawable or a known size there is nothing to fit, and scaledWidth and
            // scaledHeight keep their earlier values.
            if (drawable == null || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0)
            {
                return;
            }

            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            float scaleWidth = (float) viewWidth / intrinsicWidth;
            float scaleHeight = (float) viewHeight / intrinsicHeight;

            // The smaller ratio fits the whole image. For example, a 1000x500 view and a 2000x2000
            // image give ratios of 0.5 and 0.25, so scale 0.25, a 500x500 image and a translation
            // of 250,0 to centre it.
            float scale = Math.min(scaleWidth, scaleHeight);
            matrix.setScale(scale, scale);

            scaledWidth = scale * intrinsicWidth;
            scaledHeight = scale * intrinsicHeight;
            float redundantWidth = viewWidth - scaledWidth;
            float redundantHeight = viewHeight - scaledHeight;
            matrix.postTranslate(redundantWidth / 2, redundantHeight / 2);

            setImageMatrix(matrix);
        }

        keepInBounds();
    }

    public void setMaxScale(float maxScale)
    {
        this.maxScale = maxScale;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        /**
         * The new scale is clamped to the range minScale..maxScale, and the matrix is scaled by
         * the ratio actually applied. For example, 2.8 times 1.2 is clamped to 3, so the matrix
         * scales by 3/2.8.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float scaleFactor = detector.getScaleFactor();
            float origScale = currentScale;
            currentScale *= scaleFactor;

            if (currentScale > maxScale)
            {
                currentScale = maxScale;
            }
            else if (currentScale < minScale)
            {
                currentScale = minScale;
            }

            float deltaScale = currentScale / origScale;

            // While the image fits the view on either axis, scaling pivots on the view centre so
            // the image stays centred. Once it is larger on both axes, scaling pivots on the
            // fingers' focus point.
            if (scaledWidth * currentScale <= viewWidth || scaledHeight * currentScale <= viewHeight)
            {
                matrix.postScale(deltaScale, deltaScale, viewWidth / 2f, viewHeight / 2f);
            }
            else
            {
                matrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
            }

            keepInBounds();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            touchMode = ZOOM;
            return true;
        }
    }

}
