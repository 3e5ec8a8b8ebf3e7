package com.norvavo.android.util;

/**
 * Wi-Fi state as DaggerModule.provideWifiState reads it. UNKNOWN when the app may not query the
 * network state.
 */
public enum WifiState {
    UNKNOWN,
    CONNECTING_OR_CONNECTED,
    DISCONNECTED
}
