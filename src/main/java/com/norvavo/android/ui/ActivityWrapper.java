package com.norvavo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Picks the activity class that shows each SDK screen. The host app may declare its own subclass
 * of an SDK activity in its manifest; the first declared one is used. Otherwise the SDK class
 * itself is.
 */
public class ActivityWrapper {

    public static Class<? extends Activity> getFeedbackActivityClass(Context context) {
        return findDeclaredSubclass(context, FeedbackActivity.class);
    }

    public static Class<? extends Activity> getProblemActivityClass(Context context) {
        return findDeclaredSubclass(context, ProblemActivity.class);
    }

    public static Class<? extends Activity> getScreenshotEditorActivityClass(Context context) {
        return findDeclaredSubclass(context, ScreenshotEditorActivity.class);
    }

    static Class<? extends Activity> findDeclaredSubclass(Context context, Class<? extends Activity> activityClass) {
        ActivityInfo[] activities = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            activities = packageInfo.activities;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always known; nothing to look through otherwise.
        }
        if (activities != null) {
            for (ActivityInfo activityInfo : activities) {
                if (activityInfo.name.equals(activityClass.getName())) {
                    continue;
                }
                try {
                    Class<?> declared = Class.forName(activityInfo.name, false, context.getClassLoader());
                    if (activityClass.isAssignableFrom(declared)) {
                        return declared.asSubclass(Activity.class);
                    }
                } catch (ClassNotFoundException e) {
                    // A declared class that is not in the APK can't be a subclass.
                }
            }
        }
        return activityClass;
    }
}
