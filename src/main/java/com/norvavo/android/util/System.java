package com.norvavo.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * System utilities
 */
public final class System {

    // A client shouldn't create an instance of this class
    private System() {

    }

    /**
     * Finds all views under a view root
     *
     * @param viewRoot the view root
     * @param viewType the desired view type
     * @return list of views
     * @throws IllegalArgumentException if viewRoot or viewType are null
     */
    public static List<View> findViewsByClass(View viewRoot, Class<?> viewType) {
        // Both checks run before any recursion, so a null child found during traversal would also
        // throw.
        if (viewRoot == null) {
            throw new IllegalArgumentException("View must not be null");
        }

        if (viewType == null) {
            throw new IllegalArgumentException("View class must not be null");
        }

        List<View> list = new ArrayList<View>();
        // Only leaf views are matched. A ViewGroup is searched but never added itself, even if it
        // is an instance of viewType. Results come back in depth-first child order.
        if (viewRoot instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) viewRoot;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                List<View> nestedList = findViewsByClass(child, viewType);
                list.addAll(nestedList);
            }
        } else {
            if (viewType.isInstance(viewRoot)) {
                list.add(viewRoot);
            }
        }

        return list;
    }

    /**
     * Gets the application icon id for a target activity
     *
     * @param context a potential target activity
     * @return application icon id, or the default application icon if no id found
     */
    public static int getApplicationIconId(Context context) {

        PackageManager packageManager = DaggerInjector.get().getPackageManager();
        // Fallback used when the package is not found or declares no icon.
        int iconId = android.R.mipmap.sym_def_app_icon;

        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // An icon value of 0 means the application has no icon, so the default is kept.
            if (applicationInfo.icon > 0) {
                iconId = applicationInfo.icon;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Keep the default icon
        }

        return iconId;
    }

    /**
     * Gets the application name for a package name
     *
     * @param context application context
     * @param packageName application package name
     * @return application name
     */
    public static String getApplicationName(Context context,
            String packageName) {

        String applicationName = packageName;
        // A null or empty package name is returned as given, so null stays null.
        if (packageName != null && packageName.length() != 0) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = null;

            try {
                ai = pm.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Fall back to the package name
            }
            // An unknown package falls back to the package name itself.
            applicationName = (String) (ai != null ? pm.getApplicationLabel(ai)
                    : packageName);
        }

        return applicationName;
    }

    /**
     * Gets the application version
     *
     * @param activity the activity to get the application version for
     * @return the application version
     */
    public static Version getApplicationVersion(Context activity) {
        Version version;
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = activity.getPackageManager();
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            // A missing versionName is derived from the code, e.g. versionCode 12 gives "v12".
            version = new Version(packageInfo.versionCode, packageInfo.versionName != null
                    ? packageInfo.versionName : "v" + Integer.toString(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // An unresolvable own package yields code 0 and the "(Unknown)" name, never null.
            version = new Version(0, "(Unknown)");
        }

        return version;
    }

    /**
     * Unregisters receiver safely
     *
     * @param context Context request unregisterReceiver
     * @param receiver registered receiver
     * @throws IllegalArgumentException if Context or receiver params were null
     */
    public static void unregisterReceiverSafely(Context context,
            BroadcastReceiver receiver) {

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        if (receiver == null) {
            throw new IllegalArgumentException("Receiver must not be null");
        }

        // Every exception is swallowed, such as Android's IllegalArgumentException for a receiver
        // that was never registered, so this may be called more than once.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            // Ignore failures to unregister
        }
    }
}
