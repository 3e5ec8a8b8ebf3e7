/*
 * Shows one labelled row: a key caption, a value in the app colour, and an optional time-zone text
 * with a change button, all taken from the inflated interview_detail_view layout and exposed as
 * public fields. Only the constructors that receive an AttributeSet run setupViews, so after the
 * Context-only constructor every field is null. The time-zone text and button start hidden.
 * setDate or setKeyDate formats a date in the current locale and shows the time-zone text, while
 * setKeyValue hides both views when the value is empty. addIcon puts an image on the side chosen
 * by isRtl and takes the value text out of the layout.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.Styleables;
import com.norralor.Record.interview.AppRegistry;
import com.norralor.Record.util.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InterviewDetailView extends FrameLayout {
    public FrameLayout contentLayout;
    public TextView keyView;
    public TextView valueView;
    public TextView timeZoneView;
    public Button changeTzButton;

    public InterviewDetailView(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public InterviewDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        this.setupViews(attrs);
    }

    public InterviewDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
        this.setupViews(attrs);
    }

    private void setupViews(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so the root's layout params are resolved against this
        // FrameLayout, and then added explicitly as its single child.
        this.contentLayout = (FrameLayout) inflater.inflate(R.layout.interview_detail_view, this, false);
        this.addView(this.contentLayout);
        this.keyView = (TextView)this.contentLayout.findViewById(R.id.interview_detail_key);
        this.valueView = (TextView)this.contentLayout.findViewById(R.id.interview_detail_value);
        this.timeZoneView = (TextView)this.contentLayout.findViewById(R.id.interview_detail_TZ_value);
        this.changeTzButton = (Button)this.contentLayout.findViewById(R.id.changeTZButton);
        this.timeZoneView.setVisibility(View.GONE);
        this.changeTzButton.setVisibility(View.GONE);
        int color = AppRegistry.getColor();
        // The value from AppRegistry.getColor() is used as a colour int for both plain and link
        // text.
        this.valueView.setTextColor(color);
        this.valueView.setLinkTextColor(color);
        // Index 0 of the styleable array is read as the key caption; recycle sits in finally so
        // the TypedArray is returned even if reading throws.
        TypedArray styledAttributes = this.getContext().obtainStyledAttributes(attrs, Styleables.PlayerStyleables.InterviewDetailView);

        try {
            this.keyView.setText(styledAttributes.getString(0));
        } finally {
            styledAttributes.recycle();
        }

    }

    private boolean isRtl() {
        // Right-to-left is decided by the language code alone and is true only for exactly "ar".
        String langCode = LocaleHelper.getLanguageCode(this.getContext());
        return langCode.equals("ar");
    }

    public void addIcon(int iconResourceId) {
        ImageView image = new ImageView(this.getContext());
        image.setImageResource(iconResourceId);
        FrameLayout.LayoutParams layoutParams;
        if (this.isRtl()) {
            // Arabic puts the icon on the left; every other language puts it on the right.
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        }

        image.setLayoutParams(layoutParams);
        this.contentLayout.addView(image);
        // Looks up the constraint layout by id inside this view's hierarchy and detaches the value
        // text. Later setKeyValue or setDate calls still set its text, but it no longer shows on
        // screen.
        ConstraintLayout detailLayout = (ConstraintLayout)this.findViewById(R.id.interview_detail_view_layout);
        detailLayout.removeView(this.valueView);
    }

    public void setKeyValue(String key, String text) {
        this.keyView.setText(key);
        this.valueView.setText(text);
        // Only an empty value hides the time-zone views; any other text leaves their visibility as
        // it was, and a null text throws at the equals call.
        if (text.equals("")) {
            this.timeZoneView.setVisibility(View.GONE);
            this.changeTzButton.setVisibility(View.GONE);
        }

    }

    public void setKeyDate(String key, Date date, String timeZone, String timeZoneName) {
        this.keyView.setText(key);
        this.setDate(date, timeZone, timeZoneName);
    }

    public void setDate(Date date, String timeZone, String timeZoneName) {
        // Only the time-zone text is shown here; the change button keeps whatever visibility it
        // already had.
        this.timeZoneView.setVisibility(View.VISIBLE);
        Locale currentLocale = LocaleHelper.getCurrentLocale(this.getContext());
        // Full month name in the current locale, zero-padded day, and hours on a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy HH:mm", currentLocale);
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an unknown
        // zone formats as GMT rather than failing.
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        dateFormat.setTimeZone(tz);
        // Strips the daylight suffix and the UTC prefix for display, e.g. "UTC+02:00 DST" becomes
        // "+02:00".
        String tzName = timeZoneName.replace(" DST", "").replace("UTC", "");
        this.valueView.setText(dateFormat.format(date));
        this.timeZoneView.setText(tzName);
    }
}
