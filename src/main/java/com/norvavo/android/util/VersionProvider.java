package com.norvavo.android.util;

import android.os.Build;

/**
 * Android OS versions
 */
public class VersionProvider {

    /**
     * Returns whether the SDK is on a version at least KITKAT
     *
     * @return True if device minimum version running is KITKAT
     */
    public boolean isAtLeastKitkat() {
        // Evaluated against the running device at call time. On API 22 all three checks return
        // true.
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns whether the SDK is on a version at least LOLLIPOP
     *
     * @return True if device minimum version running is LOLLIPOP
     */
    public boolean isAtLeastLollipop() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns whether the SDK is on a version at least LOLLIPOP_MR1
     *
     * @return True if device minimum version running is LOLLIPOP_MR1
     */
    public boolean isAtLeastLollipopMR1() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

}
