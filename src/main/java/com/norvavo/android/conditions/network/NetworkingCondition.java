/*
 * Builds the "networking" JSON: the constructor runs injection and puts an "interfaces" object
 * into the result up front, then acquire fills the active-network fields and adds "wifi" and
 * "bluetooth" into that interfaces object when their checks pass. isConnected reads the result
 * back, so it, like toJson, reflects only what the last acquire put in. Call acquire before either
 * of them, because without it the object holds only the empty interfaces entry.
 */
package com.norvavo.android.conditions.network;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.bluetooth.BluetoothNetworkingCondition;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;

import javax.inject.Inject;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The "networking" condition: the active connection at the top level and each interface under
 * "interfaces". Parts whose permission the app lacks are left out. Bluetooth, which lists paired
 * devices, is collected only in QA mode.
 */
public class NetworkingCondition implements ConditionModel {

    @Inject Configuration configuration;
    @Inject ManifestProvider manifestProvider;

    JSONObject jsonObject = new JSONObject();
    JSONObject interfacesJson = new JSONObject();

    public NetworkingCondition() {
        // Injection has to come first: acquire reads both manifestProvider and configuration.
        DaggerInjector.get().inject(this);
        JsonUtils.safePut(jsonObject, "interfaces", interfacesJson);
    }

    @Override
    public void acquire() {
        // This one permission gates both the active network and Wi-Fi, since the Wi-Fi part also
        // reads the ConnectivityManager.
        boolean canReadNetwork = manifestProvider.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        if (canReadNetwork) {
            fetchActiveNetwork();
        }
        if (canReadNetwork && manifestProvider.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            // The Wi-Fi condition comes from the injector, which supplies its managers, instead of
            // being built here.
            WifiNetworkingCondition wifiCondition = DaggerInjector.get().getWifiNetworkCondition();
            wifiCondition.acquire();
            JsonUtils.safePut(interfacesJson, "wifi", wifiCondition.toJson());
        }
        // Both QA mode and the BLUETOOTH permission are needed; otherwise there is no "bluetooth"
        // key at all.
        if (configuration.mode == Applause.Mode.QA && manifestProvider.hasPermission(Manifest.permission.BLUETOOTH)) {
            BluetoothNetworkingCondition bluetoothCondition = new BluetoothNetworkingCondition();
            bluetoothCondition.acquire();
            JsonUtils.safePut(interfacesJson, "bluetooth", bluetoothCondition.toJson());
        }
    }

    void fetchActiveNetwork() {
        ConnectivityManager connectivityManager = DaggerInjector.get().getConnectivityManager();
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network reads as type "none", disconnected.
        if (activeNetwork == null) {
            JsonUtils.safePut(jsonObject, "type", "none");
            JsonUtils.safePut(jsonObject, "connected", false);
        } else {
            String typeName = activeNetwork.getTypeName();
            // A name such as "WIFI" becomes "wifi" and a null name becomes "unknown"; Locale.US
            // keeps the lowercasing the same in every device locale.
            JsonUtils.safePut(jsonObject, "type", typeName == null ? "unknown" : typeName.toLowerCase(Locale.US));
            // Null or empty subtype names are skipped, so "subtype" appears only when it has
            // content.
            if (activeNetwork.getSubtypeName() != null && activeNetwork.getSubtypeName().length() > 0) {
                JsonUtils.safePut(jsonObject, "subtype", activeNetwork.getSubtypeName());
            }
            JsonUtils.safePut(jsonObject, "connected", activeNetwork.isConnected());
            JsonUtils.safePut(jsonObject, "roaming", activeNetwork.isRoaming());
        }
    }

    /**
     * True when the last acquire saw a connected active network.
     */
    boolean isConnected() {
        // The key is absent before acquire or without ACCESS_NETWORK_STATE, and then this gives
        // false.
        return jsonObject.optBoolean("connected", false);
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
