/*
 * Draws a screenshot with an editable overlay bitmap on top and lets touches paint into that
 * overlay, either as smoothed red pen strokes or as sprayed grey noise squares that hide what is
 * beneath. Both bitmaps arrive from OverlayLayout's loading task. Each touch is first passed to
 * the layout's gesture detector, then mapped from view to bitmap coordinates by inverting the
 * fit-to-view scaling that draw applies. The layout's currentTool picks the drawing mode, and mX
 * and mY hold the last point for both pen and spray.
 */
package com.norvavo.android.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class OverlayView extends View {
    /**
     * Mutable overlay that finished strokes are drawn into through bitmapCanvas; setOverlayBitmap
     * replaces the two together.
     */
    Bitmap bitmap;
    /**
     * Extent of all touches in view coordinates; clearBounds sets it to an inverted rectangle so
     * that the first event's min and max become that event's point.
     */
    Rect touchBounds;
    private Canvas bitmapCanvas;
    private Paint paint = new Paint();
    private OverlayLayout overlayLayout;
    private Bitmap noiseBitmap;
    private Bitmap screenshotBitmap;

    private Path path;
    private Paint mPaint;
    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;


    public OverlayView(Context context) {
        super(context);
        init(context);
    }

    public OverlayView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public OverlayView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init(context);
    }

    private void init(Context context) {
        noiseBitmap = Bitmap.createBitmap(5,5, Bitmap.Config.ARGB_8888);
        path = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFF0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(5);
        touchBounds = new Rect();
        clearBounds();
        setDrawingCacheEnabled(false);
    }

    private void touchStart(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        mX = x;
        mY = y;
    }
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves of under 4 pixels on both axes are dropped. An accepted move adds a quadratic
        // curve through the last point that ends at the midpoint, so a last point of (0,0) and a
        // new one of (10,4) add a curve ending at (5,2), which smooths the stroke.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }
    private void touchUp(float x, float y) {
        // A lift near the last point with an empty path draws nothing. Otherwise the stroke is
        // finished to the last accepted point, drawn into the overlay bitmap, and reset so draw no
        // longer paints it as the live path.
        if (Math.hypot(mX - x, mY - y) < TOUCH_TOLERANCE && path.isEmpty()) {
            return;
        } else {
            path.lineTo(mX, mY);
            bitmapCanvas.drawPath(path, mPaint);
            path.reset();
        }
    }

    public void setOverlayLayout(OverlayLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        if(bitmap == null) {
            this.bitmap = createEmptyBitmap();
        } else {
            // Copying into a mutable ARGB_8888 bitmap lets the Canvas below draw into it whatever
            // configuration the decoded bitmap has.
            this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        bitmapCanvas = new Canvas(this.bitmap);
    }

    public void setScreenshotBitmap(Bitmap screenshotBitmap) {
        this.screenshotBitmap = screenshotBitmap;
    }

    public boolean isScreenshotSet() {
        return screenshotBitmap != null;
    }

    public boolean isOverlaySet() {
        // The canvas is only created together with the overlay bitmap, so a non-null canvas means
        // the overlay is ready.
        return bitmapCanvas != null;
    }

    public void clear() {
        clearBounds();
        if (bitmapCanvas != null) {
            // CLEAR mode zeroes every pixel, so the colour has no effect and the overlay becomes
            // fully transparent.
            bitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        }
        path.reset();
        postInvalidate();
    }

    public void clearBounds() {
        touchBounds.left = Integer.MAX_VALUE;
        touchBounds.top = Integer.MAX_VALUE;
        touchBounds.right = Integer.MIN_VALUE;
        touchBounds.bottom = Integer.MIN_VALUE;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        if (!isInEditMode() && bitmap != null) {
            // A bitmap wider than the view is scaled to the view's width and centred vertically.
            // For example, 2160x1920 in a 1080x1920 view gives a scale of 0.5, a drawn height of
            // 960 and an offset of (1920-960)/2 = 480. Otherwise a bitmap taller than the view is
            // fitted to its height and centred horizontally, and one that fits is drawn unscaled
            // at the top left.
            if (bitmap.getWidth() > getWidth()) {
                float position = (getHeight() - ((float)getWidth() / bitmap.getWidth() * bitmap.getHeight())) / 2;
                canvas.translate(0, position);
                float scale = (float)getWidth() / bitmap.getWidth();
                canvas.scale(scale, scale);
            } else if (bitmap.getHeight() > getHeight()) {
                float position = (getWidth() - ((float) getHeight() / bitmap.getHeight() * bitmap.getWidth())) / 2;
                canvas.translate(position, 0);
                float scale = (float)getHeight() / bitmap.getHeight();
                canvas.scale(scale, scale);
            }
            // Clipping keeps all three layers inside the image area; they are drawn screenshot
            // first, then the overlay, then the unfinished path.
            canvas.clipRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), Region.Op.INTERSECT);
            canvas.drawBitmap(screenshotBitmap, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(path, mPaint);
            canvas.restore();
        }
    }

    public Bitmap createEmptyBitmap() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        overlayLayout.gestureDetector.onTouchEvent(event);
        float evX = event.getX();
        float evY = event.getY();
        // Bounds grow with every event, including events that arrive before the overlay bitmap is
        // set.
        touchBounds.left = Math.min(touchBounds.left, (int)evX);
        touchBounds.top = Math.min(touchBounds.top, (int)evY);
        touchBounds.right = Math.max(touchBounds.right, (int)evX);
        touchBounds.bottom = Math.max(touchBounds.bottom, (int)evY);
        if (bitmap == null) { return false; }
        // Map view coordinates to bitmap coordinates, inverting the scaling applied in draw()
        Matrix matrix = new Matrix();
        // Inverse of draw: in the 2160x1920 example, translating by -480 and then scaling by 2
        // maps view y 480 to bitmap y 0 and view y 1440 to bitmap y 1920.
        if (bitmap.getWidth() > getWidth()) {
            float scale = (float)bitmap.getWidth() / getWidth();
            matrix.preScale(scale, scale);
            float position = -(getHeight() - ((float)getWidth() / bitmap.getWidth() * bitmap.getHeight())) / 2;
            matrix.preTranslate(0, position);
        } else if (bitmap.getHeight() > getHeight()) {
            float scale = (float)bitmap.getHeight() / getHeight();
            matrix.preScale(scale, scale);
            float position = -(getWidth() - ((float)getHeight() / bitmap.getHeight() * bitmap.getWidth())) / 2;
            matrix.preTranslate(position, 0);
        }
        float[] pts = new float[]{evX, evY};
        matrix.mapPoints(pts);
        float x = pts[0];
        float y = pts[1];
        if (overlayLayout.currentTool == OverlayLayout.DrawingTool.PEN ){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchStart(x, y);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    touchUp(x, y);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    touchMove(x, y);
                    invalidate();
                    break;
                }
            }
        } else {
            // The spray reacts only to moves, but every action still updates mX and mY below, so
            // the first move sprays from the down point.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Random rand = new Random(System.currentTimeMillis());
                    paint.setAntiAlias(false);
                    float length = (float)Math.hypot(mX - x, mY - y);
                    // One stamp per 30 pixels of travel, with at least one. A 75-pixel move gives
                    // ceil(2.5) = 3 stamps, placed at 0, 1/3 and 2/3 of the way from the new point
                    // toward the previous one.
                    float segments = (float)Math.ceil(Math.max(1, length / 30));
                    // Stamp random grey noise tiles between the previous and the current point
                    for (int i = 0; i < segments; i++) {
                        for (int j = 0; j < 5; j++) {
                            for (int k = 0; k < 5; k++) {
                                int c = rand.nextInt(150) + 100;
                                noiseBitmap.setPixel(j, k, Color.rgb(c, c, c));
                            }
                        }
                        int px = (int)(i / segments * (mX - x) + x);
                        int py = (int)(i / segments * (mY - y) + y);
                        Rect src = new Rect(0,0,noiseBitmap.getWidth(),noiseBitmap.getHeight());
                        // Each 5x5 tile of greys between 100 and 249 is stretched to a 60x60
                        // square centred on the stamp point and drawn without anti-aliasing.
                        RectF dst = new RectF(px-30,py-30,px+30,py+30);
                        bitmapCanvas.drawBitmap(noiseBitmap, src, dst, paint);
                    }
                    invalidate();
            }
            mX = x;
            mY = y;
        }
        return true;
    }
}
