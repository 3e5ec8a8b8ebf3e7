package com.norvavo.android.conditions.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import org.json.JSONObject;

/**
 * Sends the battery values that changed on each battery broadcast. One PowerCondition is kept for
 * the watcher's life, so each report holds only the differences from the one before.
 */
public class PowerConditionWatcher extends BroadcastReceiver {

    Context context;
    PowerCondition powerCondition;

    public PowerConditionWatcher(final Context context) {
        this.context = context;
        this.powerCondition = new PowerCondition(context);
    }

    public void hook() {
        // The battery broadcast is sticky, so the current state arrives right after registering.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            powerCondition.setBatteryIntent(intent);
            powerCondition.acquire();
            JSONObject powerJson = powerCondition.toJson();
            // Nothing changed since the last broadcast: nothing is sent.
            if (powerJson.length() > 0) {
                JSONObject json = new JSONObject();
                JsonUtils.safePut(json, "power", powerJson);
                DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.POWER);
            }
        }
    }

    public void unhook() {
        com.norvavo.android.util.System.unregisterReceiverSafely(context, this);
    }
}
