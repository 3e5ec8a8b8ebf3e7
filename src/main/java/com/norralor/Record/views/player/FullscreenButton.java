/*
 * Custom view that strokes a bracket shape from ArrowPaths twice, sized to the top-left quarter of
 * the view and drawn at rotations 180 degrees apart. onSizeChanged supplies the quarter-size
 * bounds. setDirectionTurnedIn supplies the flag passed to the path builder and asks for a redraw.
 * The stroke colour is read once from the PlayerButtons styleable.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norralor.Record.Styleables.PlayerStyleables;
import com.norralor.Record.util.ArrowPaths;

public class FullscreenButton extends View {
    private Rect bounds;
    private Paint paint;
    /**
     * Passed to ArrowPaths.buildBracket on every draw; change it through setDirectionTurnedIn so
     * the view is redrawn.
     */
    private boolean turnedIn;

    public FullscreenButton(Context context) {
        this(context, null);
    }

    public FullscreenButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FullscreenButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.turnedIn = false;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setStrokeWidth(3.0f);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, PlayerStyleables.PlayerButtons);
        try {
            // Index 0 of PlayerButtons holds the colour, black when unset; the finally block still
            // recycles the array despite this return.
            this.paint.setColor(typedArray.getColor(0, Color.BLACK));
            return;
        }
        finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = ArrowPaths.buildBracket(this.bounds, 3, 7, 4, this.turnedIn);
        canvas.translate(this.bounds.width() - 3, 3.0f);
        // Each step translates by a quarter of the view size and then rotates, on top of all
        // earlier steps: for an 80x80 view the origin goes to (37,3) and then (57,23), where the
        // path is drawn at 45 degrees; step 1 only moves and turns, and step 2 draws again at 225
        // degrees.
        for (int i = 0; i < 3; ++i) {
            float angle = i == 0 ? 45.0f : 90.0f;
            canvas.translate(this.getWidth() / 4.0f, this.getHeight() / 4.0f);
            canvas.rotate(angle);
            if (i == 1) continue;
            canvas.drawPath(path, this.paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads these bounds: for an 80x80 view they are 40x40 at the origin.
        this.bounds = new Rect(0, 0, w / 2, h / 2);
    }

    public void setDirectionTurnedIn(boolean turnedIn) {
        this.turnedIn = turnedIn;
        this.invalidate();
    }
}
