/*
 * Button view that fills either two pause bars or a play arrow from ArrowPaths, inset by a padding
 * dimension and drawn with one paint. setShowPause picks the shape and triggers a redraw, and the
 * colour comes from the PlayerButtons styleable.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.norralor.Record.R;
import com.norralor.Record.Styleables.PlayerStyleables;
import com.norralor.Record.util.ArrowPaths;

public class PlayButton extends View {
    private int padding;
    /**
     * Public, but writing it directly does not redraw; setShowPause does.
     */
    public boolean showPause;
    private Paint paint;

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlayButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.showPause = false;
        this.padding = this.getResources().getDimensionPixelSize(R.dimen.player_button_padding);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, PlayerStyleables.PlayerButtons);
        try {
            // Index 0 holds the colour, black by default; the array is recycled in finally despite
            // the return.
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
        int width = this.getWidth();
        if (this.showPause) {
            // Each bar takes 1/2.5 of the padded width: width 100 and padding 10 give bars 32 wide
            // at x 10 to 42 and 58 to 90, leaving a 16 px gap. Both use the width for their bottom
            // edge, so the drawing fills a width-by-width square.
            float barWidth = (width - this.padding * 2) / 2.5f;
            canvas.drawRect(this.padding, this.padding, barWidth + this.padding, width - this.padding, this.paint);
            canvas.drawRect(width - this.padding - barWidth, this.padding, width - this.padding, width - this.padding, this.paint);
            return;
        }
        // The arrow starts 2 px right of the padding corner, spans the padded width and uses the
        // WEST direction.
        canvas.drawPath(ArrowPaths.buildArrow(new Point(this.padding + 2, this.padding), width - this.padding * 2, ArrowPaths.Direction.WEST), this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setShowPause(boolean showPause) {
        this.showPause = showPause;
        this.invalidate();
    }
}
