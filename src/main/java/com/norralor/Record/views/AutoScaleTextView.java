/*
 * Hosts one bold, white, horizontally centred TextView inside a scroll view and gives it the
 * largest pixel font size at which its text fits inside the view's padded area. The size stays
 * between the maximum and minimum dimension resources. Both constructors run initView, which loads
 * those sizes and the padding and adds the text view. setText stores the text and calls
 * shrinkTextToFit with the view's current size. That method measures candidate sizes through
 * measureTextHeight and then sets the text view's layout params: centred vertically when the text
 * fits, or top-aligned and scrollable when even the minimum size is too tall.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralor.Record.R;

public class AutoScaleTextView extends ScrollView {
    private float maxFontSize;
    private float minFontSize;
    private int edgePadding;
    private TextView textView;

    public AutoScaleTextView(Context context) {
        super(context);
        this.initView();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    /**
     * Wraps the text at the given width with a StaticLayout built from a copy of the paint, so
     * trying a size never changes the TextView's own paint; returns the total height in pixels,
     * with single line spacing and font padding included.
     */
    private int measureTextHeight(CharSequence charSequence, TextPaint textPaint, int width, float textSize) {
        TextPaint p = new TextPaint(textPaint);
        p.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(charSequence, p, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        return layout.getHeight();
    }

    private void initView() {
        this.maxFontSize = this.getResources().getDimensionPixelSize(R.dimen.record_question_text_max_font_size);
        this.minFontSize = this.getResources().getDimensionPixelSize(R.dimen.record_question_text_min_font_size);
        this.edgePadding = this.getResources().getDimensionPixelSize(R.dimen.view_edges_padding);
        this.setVerticalFadingEdgeEnabled(true);
        this.setFadingEdgeLength(this.getResources().getDimensionPixelSize(R.dimen.record_question_text_edge_fade_length));
        this.setPadding(this.edgePadding, this.edgePadding, this.edgePadding, this.edgePadding);
        this.textView = new TextView(this.getContext());
        this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTypeface(null, Typeface.BOLD);
        this.addView(this.textView);
    }

    /**
     * Width and height are the full view size, which includes the edgePadding set on every side,
     * so twice the padding is subtracted before measuring. Both limits come from integer dimension
     * pixel sizes, so stepping down by one lands exactly on the minimum; with a maximum of 40 and
     * a minimum of 20, at most 21 sizes are measured.
     */
    private void shrinkTextToFit(int availableWidth, int availableHeight) {
        CharSequence text = this.textView.getText();
        TextPaint paint = this.textView.getPaint();
        float fontSize = this.maxFontSize;
        int measuredTextHeight;

        // Step the font size down one pixel at a time until the text fits or the minimum is reached
        for (measuredTextHeight = this.measureTextHeight(text, paint, availableWidth - 2 * this.edgePadding, fontSize); measuredTextHeight >= availableHeight - 2 * this.edgePadding; measuredTextHeight = this.measureTextHeight(text, paint, availableWidth - 2 * this.edgePadding, fontSize)) {
            // At the minimum size and still too tall, the text view is placed at the top with no
            // gravity. The check after the loop then fails, so this placement stays and the scroll
            // view scrolls the overflow.
            if (fontSize <= this.minFontSize) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY);
                this.textView.setLayoutParams(params);
                break;
            }

            --fontSize;
        }

        // Text fits, at the minimum size too, so it is centred vertically in the scroll area.
        if (measuredTextHeight < availableHeight - 2 * this.edgePadding) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            this.textView.setLayoutParams(params);
        }

        // The pixel unit matches the dimension pixel sizes used while measuring.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        this.textView.setLineSpacing(0.0f, 1.0f);
    }

    /**
     * Measures against getWidth and getHeight, so the result depends on the view having been laid
     * out; before that, both are 0.
     */
    public void setText(String text) {
        this.textView.setText(text);
        this.shrinkTextToFit(this.getWidth(), this.getHeight());
    }
}
