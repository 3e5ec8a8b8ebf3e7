package com.norvavo.android.conditions.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import org.json.JSONObject;

/**
 * Sends a TELEPHONY condition when the service state or the data connection changes. hook starts
 * listening and unhook stops it, using the same listener instance.
 */
@SuppressWarnings("deprecation")
public class TelephonyConditionWatcher {

    Context context;
    TelephonyManager telephonyManager;

    public TelephonyConditionWatcher(final Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Created with the watcher, so its callbacks run on the Looper of the thread that built it.
     */
    final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            JSONObject telephonyJson = new JSONObject();
            JsonUtils.safePut(telephonyJson, "service-state", TelephonyCondition.serviceStateToString(serviceState.getState()));
            JsonUtils.safePut(telephonyJson, "roaming", serviceState.getRoaming());
            sendTelephony(telephonyJson);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            JSONObject telephonyJson = new JSONObject();
            JsonUtils.safePut(telephonyJson, "data-state", TelephonyCondition.dataStateToString(state));
            JsonUtils.safePut(telephonyJson, "network-type", TelephonyCondition.networkTypeToString(networkType));
            sendTelephony(telephonyJson);
        }
    };

    void sendTelephony(JSONObject telephonyJson) {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, "telephony", telephonyJson);
        DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.TELEPHONY);
    }

    public void hook() {
        // Without a telephony service there is nothing to watch.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
    }

    public void unhook() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
