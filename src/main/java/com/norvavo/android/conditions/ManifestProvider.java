package com.norvavo.android.conditions;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Answers which permissions the host application holds, as its manifest declares them and the
 * system granted them.
 */
public class ManifestProvider {

    Context context;

    public ManifestProvider(Context context) {
        this.context = context;
    }

    /**
     * Asks the package manager about the host package, so the answer is the same whichever thread
     * or caller asks.
     */
    public boolean hasPermission(String permission) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
