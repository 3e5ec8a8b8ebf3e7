/*
 * Collects display facts into one JSON object. The constructor looks up the default display and
 * copies its metrics once. acquire then writes width, height and density from that copy,
 * orientation and rotation read live from the display, and a colour count derived from the pixel
 * format. The static mappers turn platform constants into the strings and degree values that are
 * sent. Every acquire writes into the same object that toJson returns, and the resolution keys
 * keep the values captured at construction.
 */
package com.norvavo.android.conditions.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class ScreenCondition implements ConditionModel {

    JSONObject screenJson;
    /**
     * Filled once in createObjects and never refreshed afterwards, so width, height and density
     * reflect the display as it was at construction.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    Display defaultDisplay;

    public ScreenCondition(Context context) {
        this.screenJson = new JSONObject();
        createObjects(context);
    }

    private void createObjects(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
    }

    /**
     * Compares the two sizes directly: 1080 wide by 1920 high gives "portrait", and equal sides
     * give "square". Because the three cases cover every outcome, "undefined" is never produced
     * here.
     */
    static String getScreenOrientation(int width, int height) {
        String orientation = "undefined";
        final int o = (width > height)?Configuration.ORIENTATION_LANDSCAPE:(height > width)?Configuration.ORIENTATION_PORTRAIT:Configuration.ORIENTATION_SQUARE;
        orientation = mapScreenOrientation(o);
        return orientation;
    }

    /**
     * Converts a Surface rotation constant to degrees; any other value falls back to 0.
     */
    static int getScreenRotation(final int rotation) {
        switch(rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Named buckets cover only the listed densities; any other value, for example 420, comes out
     * as "420dpi".
     */
    static String mapDensityToString(DisplayMetrics metrics) {
        String value = null;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                value = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                value = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                value = "hdpi";
                break;
            case DisplayMetrics.DENSITY_TV:
                value = "tvdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                value = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                value = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                value = "xxxhdpi";
                break;
            default:
                value = metrics.densityDpi + "dpi";
                break;
        }
        return value;
    }

    static String mapScreenOrientation(final int o) {
        String orientation = null;
        switch (o) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = "landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = "portrait";
                break;
            case Configuration.ORIENTATION_SQUARE:
                orientation = "square";
                break;
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                orientation = "undefined";
                break;
        }
        return orientation;
    }

    @Override
    public void acquire() {
        fetchScreenConditionInfo();
    }

    void fetchColors() {
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(defaultDisplay.getPixelFormat(), pixelFormat);

        boolean hasAlpha = PixelFormat.formatHasAlpha(defaultDisplay.getPixelFormat());
        long bits = pixelFormat.bitsPerPixel;
        // With alpha, one byte's share of the bits is removed so that only colour bits are
        // counted: a 32-bit, 4-byte format gives 32 - 32/4 = 24 bits. A byte count of zero keeps
        // the full bit count and avoids dividing by zero.
        if (hasAlpha) {
            final int bytes = pixelFormat.bytesPerPixel;
            bits = (bytes > 0) ? (pixelFormat.bitsPerPixel - pixelFormat.bitsPerPixel/bytes) : pixelFormat.bitsPerPixel;
        }

        // 2L << (bits-1) equals 2^bits, e.g. 24 bits gives 16777216 colours. The left operand is a
        // long, so the shift is done in long arithmetic and 32 bits gives 4294967296.
        JsonUtils.safePut(screenJson,"colors", 2L << (bits-1));
    }

    void fetchOrientation() {
        // Width and height are read from the display at call time, unlike displayMetrics, so
        // orientation follows the current display even though the stored resolution does not.
        JsonUtils.safePut(screenJson, "orientation", ScreenCondition.getScreenOrientation(defaultDisplay.getWidth(), defaultDisplay.getHeight()));
        JsonUtils.safePut(screenJson, "rotation", ScreenCondition.getScreenRotation(defaultDisplay.getRotation()));
    }

    void fetchResolution() {
        JsonUtils.safePut(screenJson, "width", displayMetrics.widthPixels);
        JsonUtils.safePut(screenJson, "height", displayMetrics.heightPixels);
        JsonUtils.safePut(screenJson, "density", mapDensityToString(displayMetrics));
    }

    void fetchScreenConditionInfo() {
        fetchResolution();
        fetchOrientation();
        fetchColors();
    }

    @Override
    public JSONObject toJson() {
        return screenJson;
    }
}
