/*
 * Listens for connectivity broadcasts and, on each one, builds a fresh NetworkingCondition, wraps
 * its JSON under "networking" and passes it to the injected client under the NETWORK filter. The
 * client's onNetworkConnection runs only when that snapshot reads as connected. The context given
 * at construction is used both to register and to unregister, so hook and unhook act on the same
 * receiver registration.
 */
package com.norvavo.android.conditions.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import org.json.JSONObject;

/**
 * Sends a NETWORK condition on each connectivity change. When the device is connected again the
 * client is told, so queued packets go out. hook registers it and unhook removes it.
 */
public class NetworkConditionWatcher extends BroadcastReceiver {

    Context context;

    public NetworkConditionWatcher(final Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void hook() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The receiver is registered for this action only, and this check still keeps any other
        // intent from producing a condition report.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // A new condition is built on every broadcast, so each report holds the network state
            // at that moment rather than an earlier snapshot.
            NetworkingCondition networkingCondition = new NetworkingCondition();
            networkingCondition.acquire();
            JSONObject json = new JSONObject();
            JsonUtils.safePut(json, "networking", networkingCondition.toJson());

            AbstractClient client = DaggerInjector.get().getAbstractClient();
            client.putCondition(json, BootstrapConfiguration.Filter.NETWORK);
            // isConnected reads the "connected" key, which is set only when ACCESS_NETWORK_STATE
            // is held, so without that permission onNetworkConnection is never called.
            if (networkingCondition.isConnected()) {
                client.onNetworkConnection();
            }
        }
    }

    public void unhook() {
        com.norvavo.android.util.System.unregisterReceiverSafely(context, this);
    }
}
