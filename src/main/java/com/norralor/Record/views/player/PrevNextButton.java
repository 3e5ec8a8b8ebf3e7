/*
 * Navigation button view that fills a side bar and an ArrowPaths arrow with one paint whose colour
 * follows the enabled state. setEnabled and onSizeChanged refresh the colour. The public backward
 * flag, set by Player, picks which side is drawn.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.norralor.Record.R;
import com.norralor.Record.util.ArrowPaths;

/**
 * Draws an arrow with a bar at one side. With backward set, the bar is at the left and the arrow
 * points EAST; otherwise the bar is at the right and the arrow points WEST.
 */
public class PrevNextButton extends View {
    /**
     * Read on each draw; changing it does not redraw by itself.
     */
    public boolean backward;
    private int padding;
    private Paint paint;

    public PrevNextButton(Context context) {
        this(context, null);
    }

    public PrevNextButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PrevNextButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.backward = false;
        this.padding = this.getResources().getDimensionPixelSize(R.dimen.player_button_padding);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    /**
     * An enabled button draws in black; a disabled one uses a fixed colour constant.
     */
    private void updateColor() {
        if (this.isEnabled()) {
            this.paint.setColor(Color.BLACK);
            return;
        }
        this.paint.setColor(2003857520);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        // The bar is a twelfth of the width. Width 96 and padding 12 give a bar 8 px wide at x 12
        // to 20 when backward, or x 76 to 84 otherwise, running from y 12 to 84, while the arrow
        // covers the 72 px padded square.
        float barWidth = width / 12.0f;
        ArrowPaths.Direction direction = this.backward ? ArrowPaths.Direction.EAST : ArrowPaths.Direction.WEST;
        if (this.backward) {
            canvas.drawRect(this.padding, this.padding, barWidth + this.padding, width - this.padding, this.paint);
        } else {
            canvas.drawRect(width - this.padding - barWidth, this.padding, width - this.padding, width - this.padding, this.paint);
        }
        canvas.drawPath(ArrowPaths.buildArrow(new Point(this.padding, this.padding), width - this.padding * 2, direction), this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sets the colour from the enabled state before the view is first drawn, and again on each
        // resize.
        this.updateColor();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so isEnabled already reports the new value when updateColor reads it.
        super.setEnabled(enabled);
        this.updateColor();
        this.invalidate();
    }
}
