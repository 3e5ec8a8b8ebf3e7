package com.norvavo.android.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.FeedbackActivity;

import javax.inject.Inject;

/**
 * Implementation of {@link android.content.BroadcastReceiver BroadcastReceiver}
 * that allows to start {@link com.norvavo.android.ui.FeedbackActivity FeedbackActivity}
 * from another application.
 * To run feedback screen use intent with action [PACKAGE_NAME]/feedback:
 * <code>
 * android.content.Intent intent = new android.content.Intent(PACKAGE.NAME + "/feedback");
 * context.sendBroadcast(intent);
 * </code>
 */
public class ContextualFeedbackReceiver extends BroadcastReceiver {

    public static final String CONTEXTUAL_FEEDBACK = "CONTEXTUAL_FEEDBACK";
    public static final String SCREENSHOT = "SCREENSHOT";
    public static final String TAGS = "TAGS";
    public static final String TITLE = "TITLE";
    public static final String HINT = "HINT";
    public static final String METHOD = "/feedback";
    public static final boolean ATTACH_SCREENSHOT_BY_DEFAULT = true;
    @Inject
    Context context;

    public ContextualFeedbackReceiver() {
        DaggerInjector.get().inject(this);
    }

    Bundle buildBundle(Intent intent) {
        Bundle extras = (intent.getExtras() == null) ? new Bundle() : intent.getExtras();
        extras.putBoolean(CONTEXTUAL_FEEDBACK, true);
        return extras;
    }

    IntentFilter getIntentFilter() {
        return new IntentFilter(context.getPackageName() + METHOD);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = buildBundle(intent);
        FeedbackActivity.startWithExtras(context, bundle);
    }

    public void register() {
        // Other applications send this broadcast, so the receiver is exported.
        context.registerReceiver(this, getIntentFilter(), Context.RECEIVER_EXPORTED);
    }
}
