/*
 * Stand-in for an outside crash-report service that the app names only by its obfuscated
 * name com.a.a.a.a. No service is rebuilt here: initialisation and each report go to the log.
 */
package com.a.a.a;

import android.content.Context;
import android.util.Log;

public final class a {

    private static final String TAG = "CrashReporterStandIn";

    private a() {
    }

    /** Initialises reporting for this app; the stand-in only records the call. */
    public static void a(Context context, String accessToken, String environment) {
        Log.i(TAG, "init for " + context.getPackageName() + " in " + environment);
    }

    /** Reports a caught throwable; the stand-in writes it to the log. */
    public static void a(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
