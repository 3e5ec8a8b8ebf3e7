package com.norvavo.android.util.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the root views that the window manager keeps in private fields, through reflection. A
 * field that is missing or cannot be read yields an empty list instead of an exception.
 */
public class WindowManagerWrapper {

    WindowManager windowManager;

    public WindowManagerWrapper(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * The context of a root view. Since API 24 an activity's DecorView holds a DecorContext, not
     * the activity, so for an activity window the activity is taken from the content view inflated
     * into it, unwrapping any theme wrapper.
     */
    static Context contextOf(View view) {
        Context context = view.getContext();
        if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                && view.findViewById(android.R.id.content) != null) {
            context = view.findViewById(android.R.id.content).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return context;
    }

    public List<View> extractViewsFromWindow() {

        List<View> currentViews;
        // getDeclaredFields covers only the runtime class itself, not its superclasses.
        Field[] declaredFields = windowManager.getClass().getDeclaredFields();
        Field singletonField = null;
        Object object;

        // Look for the global window manager instance that holds the root views.
        try {
            // Whichever of "mGlobal" or "mWindowManager" comes first in declaration order wins. If
            // neither exists, "mViews" is looked up on the wrapped manager itself.
            for (Field field : declaredFields) {
                if ("mGlobal".equals(field.getName())) {
                    singletonField = windowManager.getClass().getDeclaredField("mGlobal");
                    break;
                }
                if ("mWindowManager".equals(field.getName())) {
                    singletonField = windowManager.getClass().getDeclaredField("mWindowManager");
                    break;
                }
            }
        } catch (NoSuchFieldException ignored) {
            // fall back to the wrapped window manager
        }
        if (singletonField == null) {
            object = windowManager;
        } else {
            singletonField.setAccessible(true);
            try {
                object = singletonField.get(windowManager);
            } catch (IllegalAccessException ex) {
                return new ArrayList<>();
            }
        }

        try {
            // Read the root views held by the window manager.
            Field viewsField = object.getClass().getDeclaredField("mViews");
            viewsField.setAccessible(true);
            // Above API 18 "mViews" is read as a List; at 18 and below it is read as an array and
            // wrapped.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                currentViews = (List<View>) viewsField.get(object);
            } else {
                View[] rootViews= (View[]) viewsField.get(object);
                if(rootViews==null){
                    currentViews = new ArrayList<>();
                }else {
                    // Arrays.asList returns a fixed-size list backed by the array, so add or
                    // remove throws.
                    currentViews = Arrays.asList(rootViews);
                }
            }

        } catch (NoSuchFieldException | IllegalAccessException ex) {
            currentViews = new ArrayList<>();
        }

        return currentViews;
    }

    /**
     * Counts root views whose context is an Activity. An activity with several windows counts once
     * per window.
     */
    public int getActivityCount() {
        int activityCount = 0;
        List<View> currentViews = extractViewsFromWindow();

        for (View view : currentViews) {
            Context context = contextOf(view);
            if (context instanceof Activity) {
                activityCount++;
            }
        }
        return activityCount;
    }

    /**
     * Takes the most recently added root view whose context is an Activity as the current one, so
     * a dialog above it is passed over. Returns null when no root view has an Activity context.
     */
    public Activity getCurrentActivityFromWindow() {
        //return the context of the last activity view of the list
        Activity currentActivity = null;
        List<View> currentViews = extractViewsFromWindow();

        for (int i = currentViews.size() - 1; i >= 0 && currentActivity == null; i--) {
            Context topContext = contextOf(currentViews.get(i));
            if (topContext instanceof Activity) {
                currentActivity = (Activity) topContext;
            }
        }
        return currentActivity;

    }

    /**
     * Same count as getActivityCount, limited to root views that are VISIBLE.
     */
    public int getRunningActivities() {
        int runningActivities = 0;
        List<View> currentViews = extractViewsFromWindow();

        for (View view : currentViews) {
            Context context = contextOf(view);
            if (context instanceof Activity && view.getVisibility() == View.VISIBLE) {
                runningActivities++;
            }
        }
        return runningActivities;
    }

}
