package com.norvavo.android.conditions.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Snapshot of the Wi-Fi interface, shaped like the Bluetooth one: "state" and "mac" at the top
 * level, the current connection under "medium".
 */
public class WifiNetworkingCondition implements ConditionModel {
    WifiManager wifiManager;
    ConnectivityManager connectivityManager;
    JSONObject jsonObject = new JSONObject();
    JSONObject mediumJson = new JSONObject();

    public WifiNetworkingCondition(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        JsonUtils.safePut(jsonObject, "medium", mediumJson);
    }

    /**
     * Needs ACCESS_WIFI_STATE and ACCESS_NETWORK_STATE; NetworkingCondition checks both before it
     * calls this.
     */
    @Override
    public void acquire() {
        // Without a Wi-Fi service (e.g. on some emulators) only "medium" with its "connected" flag is reported.
        if (wifiManager != null) {
            fetchAdapterState();
            fetchConnectionInfo();
        }
        fetchConnected();
    }

    void fetchAdapterState() {
        String adapterState = "unknown";
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                adapterState = "off";
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                adapterState = "turning off";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                adapterState = "on";
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                adapterState = "turning on";
                break;
        }
        JsonUtils.safePut(jsonObject, "state", adapterState);
    }

    void fetchConnectionInfo() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }
        JsonUtils.safePut(jsonObject, "mac", wifiInfo.getMacAddress());
        JsonUtils.safePut(mediumJson, "ssid", wifiInfo.getSSID());
        JsonUtils.safePut(mediumJson, "bssid", wifiInfo.getBSSID());
        JsonUtils.safePut(mediumJson, "link-speed", wifiInfo.getLinkSpeed());
        JsonUtils.safePut(mediumJson, "signal-strength", wifiInfo.getRssi());
        JsonUtils.safePut(mediumJson, "ip", formatIpAddress(wifiInfo.getIpAddress()));
    }

    void fetchConnected() {
        boolean connected = false;
        if (connectivityManager != null) {
            // May be null on devices without Wi-Fi.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connected = networkInfo != null && networkInfo.isConnected();
        }
        JsonUtils.safePut(mediumJson, "connected", connected);
    }

    /**
     * The address comes little-endian in an int, e.g. 0x0100A8C0 is 192.168.0.1.
     */
    static String formatIpAddress(int ip) {
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
