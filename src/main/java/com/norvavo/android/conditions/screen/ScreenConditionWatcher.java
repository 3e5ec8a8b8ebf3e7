/*
 * Listens for configuration-change broadcasts after hook. For each one it builds a new
 * ScreenCondition, fills only its orientation and rotation, and sends it under a "screen" key,
 * with the screen filter, to the client taken from the injector. hook and unhook must be paired,
 * and both use the context given to the constructor.
 */
package com.norvavo.android.conditions.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import org.json.JSONObject;

public class ScreenConditionWatcher extends BroadcastReceiver {

    Context context;

    public ScreenConditionWatcher(final Context context) {
        this.context = context;
    }

    public void hook() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            ScreenCondition screenCondition = new ScreenCondition(context);
            // Only orientation and rotation are filled, so this path does not resend resolution,
            // density or colours.
            screenCondition.fetchOrientation();
            JSONObject json = new JSONObject();
            JsonUtils.safePut(json, "screen", screenCondition.toJson());
            DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.SCREEN);
        }
    }

    public void unhook() {
        com.norvavo.android.util.System.unregisterReceiverSafely(context, this);
    }
}
