/*
 * Shows a bold status caption and a bold timer value from the inflated record_timer_view layout.
 * All constructors run initViews, which picks the caption size and the active and inactive value
 * sizes once, from the current language code. setRecordMode sets the caption and the red or green
 * state colour, and right-aligns the caption for Arabic. setState then gives the value that colour
 * as its background with the active size, or a transparent background with the inactive size.
 * stateColor stays 0 until setRecordMode runs, and 0 as a colour int is transparent, so
 * setState(true) before any mode shows no background.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.util.LocaleHelper;

public class RecordTimerView extends FrameLayout {
    public FrameLayout contentLayout;
    public TextView statusText;
    public TextView timerValueText;
    private float activeTextSize;
    private float inactiveTextSize;
    private int stateColor;

    public RecordTimerView(Context context) {
        super(context);
        this.initViews();
    }

    public RecordTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public RecordTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentLayout = (FrameLayout) inflater.inflate(R.layout.record_timer_view, this, false);
        this.addView(this.contentLayout);
        this.statusText = (TextView)this.contentLayout.findViewById(R.id.timer_text);
        String lang;
        // There are three size groups: the languages in usesSmallFont get small sizes, Hungarian
        // within them gets the really-small set, and all others get the medium caption with the
        // standard value sizes.
        if (this.usesSmallFont()) {
            this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_small_two_size));
            this.activeTextSize = this.getResources().getDimensionPixelSize(R.dimen.record_timer_text_size_active_small);
            this.inactiveTextSize = this.getResources().getDimensionPixelSize(R.dimen.record_timer_text_size_inactive_small);
            lang = LocaleHelper.getLanguageCode(this.getContext());
            boolean isHungarian = lang.equals("hu");
            // "hu" is also in usesSmallFont, so this override only happens inside the small branch
            // and replaces all three sizes set just above.
            if (isHungarian) {
                this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_really_small_size));
                this.activeTextSize = this.getResources().getDimensionPixelSize(R.dimen.record_timer_text_size_active_really_small);
                this.inactiveTextSize = this.getResources().getDimensionPixelSize(R.dimen.record_timer_text_size_inactive_really_small);
            }
        } else {
            this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_medium_size));
            lang = LocaleHelper.getLanguageCode(this.getContext());
            boolean isGerman = lang.equals("de");
            // German only shrinks the caption; the value sizes below are the standard ones.
            if (isGerman) {
                this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_small_size));
            }

            this.activeTextSize = this.getResources().getDimensionPixelSize(R.dimen.record_timer_text_size_active);
            this.inactiveTextSize = this.getResources().getDimensionPixelSize(R.dimen.record_timer_text_size_inactive);
        }

        this.statusText.setTypeface(null, Typeface.BOLD);
        this.timerValueText = (TextView)this.contentLayout.findViewById(R.id.timer_value);
        this.timerValueText.setTypeface(null, Typeface.BOLD);
    }

    private boolean usesSmallFont() {
        // Codes must match exactly as LocaleHelper returns them; the Portuguese entry includes a
        // region, while the others are bare language codes.
        String lang = LocaleHelper.getLanguageCode(this.getContext());
        return lang.equals("nl") || lang.equals("ms") || lang.equals("es") || lang.equals("pt_PT") || lang.equals("fr") || lang.equals("hu") || lang.equals("it") || lang.equals("pl");
    }

    public void setRecordMode(boolean record) {
        if (record) {
            this.statusText.setText(this.getResources().getString(R.string.timer_record_text));
            this.stateColor = this.getResources().getColor(R.color.record_red_color);
        } else {
            this.stateColor = this.getResources().getColor(R.color.record_green_color);
            this.statusText.setText(this.getResources().getString(R.string.timer_read_text));
        }

        // Gravity is changed only for Arabic and never set back, so the end/start alignment stays
        // for the rest of the view's life.
        boolean isRtl = LocaleHelper.getLanguageCode(this.getContext()).equals("ar");
        if (isRtl) {
            this.statusText.setGravity(Gravity.END);
            this.timerValueText.setGravity(Gravity.START);
        }

    }

    public void setState(boolean active) {
        if (active) {
            // Uses the colour from the most recent setRecordMode call.
            this.timerValueText.setBackgroundColor(this.stateColor);
            this.timerValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activeTextSize);
        } else {
            // Fully transparent, removing the coloured background.
            this.timerValueText.setBackgroundColor(Color.TRANSPARENT);
            this.timerValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.inactiveTextSize);
        }

        // The enabled flag on both text views follows the active state.
        this.statusText.setEnabled(active);
        this.timerValueText.setEnabled(active);
    }
}
