/*
 * Lists the four report severity levels. Each level ties a numeric value and a wire string to a
 * label string, a seekbar background, a thumb drawable and a text color resource. fromInt and
 * fromString turn stored or received values back into a level and fall to LOW for anything out of
 * range or unknown. The drawable and color getters resolve their resource ids through the shared
 * injector's Resources on every call, so the injector must be set up before they are used.
 */
package com.norvavo.android.protocol.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public enum Severity {
    LOW(0, "low", R.string.applause_severity_low, R.drawable.applause_report_seekbar_low,
            R.drawable.applause_report_seekbar_thumb_low, R.color.applause_report_severity_low),
    MEDIUM(1, "medium", R.string.applause_severity_medium, R.drawable.applause_report_seekbar_medium,
            R.drawable.applause_report_seekbar_thumb_medium, R.color.applause_report_severity_medium),
    HIGH(2, "high", R.string.applause_severity_high, R.drawable.applause_report_seekbar_high,
            R.drawable.applause_report_seekbar_thumb_high, R.color.applause_report_severity_high),
    CRITICAL(3, "critical", R.string.applause_severity_critical, R.drawable.applause_report_seekbar_critical,
            R.drawable.applause_report_seekbar_thumb_critical, R.color.applause_report_severity_critical);

    /**
     * Equals the constant's declaration index, which fromInt relies on when it indexes values().
     */
    private int value;
    private int labelRes;
    private int backgroundDrawable;
    private int thumbDrawable;
    private int textColor;

    private String valueStr;

    Severity(int value, String valueStr,
             int labelRes, int backgroundDrawable, int thumbDrawable, int textColor) {
        this.value = value;
        this.valueStr = valueStr;
        this.labelRes = labelRes;
        this.backgroundDrawable = backgroundDrawable;
        this.thumbDrawable = thumbDrawable;
        this.textColor = textColor;
    }

    public static Severity fromInt(int value) {
        // Out-of-range numbers map to LOW instead of throwing: -1 and 4 both give LOW, while 2
        // gives HIGH.
        if (value < 0) {
            return LOW;
        } else if (value >= values().length) {
            return LOW;
        } else {
            return values()[value];
        }
    }

    public static Severity fromString(String valueStr) {
        // Matching is case-insensitive, so "Critical" gives CRITICAL; empty, null or unknown text
        // gives LOW.
        if (!TextUtils.isEmpty(valueStr)) {
            for (Severity severity : Severity.values()) {
                if (valueStr.equalsIgnoreCase(severity.getValueStr())) {
                    return severity;
                }
            }
            return LOW;
        } else {
            return LOW;
        }
    }

    public static Severity getDefault() {
        return LOW;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public Drawable getProgressDrawable() {
        // Looks the resource up again on each call rather than caching the drawable.
        return DaggerInjector.get().getResources().getDrawable(backgroundDrawable);
    }

    public int getTextColor() {
        return DaggerInjector.get().getResources().getColor(textColor);
    }

    public Drawable getThumbDrawable() {
        return DaggerInjector.get().getResources().getDrawable(thumbDrawable);
    }

    public int getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }
}
