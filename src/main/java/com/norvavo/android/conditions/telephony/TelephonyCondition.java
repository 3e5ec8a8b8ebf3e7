/*
 * Collects a telephony snapshot into one JSONObject kept for the condition's life. The constructor
 * injects the four dependencies through DaggerInjector. acquire() writes availability and the
 * cellular-upload flag, and only when telephony is available goes on into fetchRadioState, whose
 * SecurityException it catches. toJson() hands back that same object, which is empty until
 * acquire() has run. The static ToString helpers turn TelephonyManager and ServiceState constants
 * into report strings, and TelephonyConditionWatcher uses them too.
 */
package com.norvavo.android.conditions.telephony;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.ui.util.PreferencesStore;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * The "telephony" condition: radio, network and SIM state, plus whether the user allows uploads
 * over the cellular network. Operator and SIM details are collected only in QA mode. A device
 * without telephony reports only "available": false and that upload setting.
 */
public class TelephonyCondition implements ConditionModel {
    private static final String TAG = TelephonyCondition.class.getSimpleName();

    Context context;
    /**
     * The one object that acquire() fills and toJson() returns. It is never replaced, so a
     * repeated acquire() writes into it again, overwriting the keys it sets.
     */
    JSONObject jsonObject = new JSONObject();

    @Inject Configuration configuration;
    @Inject TelephonyManager telephonyManager;
    @Inject PreferencesStore preferencesStore;
    @Inject PackageManager packageManager;

    public TelephonyCondition(Context context) {
        this.context = context;
        // Injection must finish here, before acquire() reads telephonyManager, packageManager,
        // preferencesStore and configuration.
        DaggerInjector.get().inject(this);
    }

    @Override
    public void acquire() {
        // The order matters: packageManager is asked only when a TelephonyManager exists. A device
        // lacking FEATURE_TELEPHONY gives false even when a TelephonyManager was injected.
        boolean available = telephonyManager != null
                && packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        JsonUtils.safePut(jsonObject, "available", available);
        JsonUtils.safePut(jsonObject, "upload-via-cellular", preferencesStore.uploadViaCellular());
        if (!available) {
            return;
        }

        // Whatever fetchRadioState wrote before the exception stays in jsonObject. For example, if
        // getDataState() is refused, phone-type, sim-state, roaming and any QA fields are already
        // there, while data-state and network-type are absent.
        try {
            fetchRadioState();
        } catch (SecurityException ex) {
            // Newer systems want READ_PHONE_STATE for some of these; what was read so far is kept.
            LibLog.log(TAG, "Permission denied for fetching the telephony state (READ_PHONE_STATE)");
        }
    }

    /**
     * Values are read and written one at a time, in this order. That order decides what is left
     * behind when acquire() catches a SecurityException.
     */
    @SuppressWarnings("deprecation")
    void fetchRadioState() {
        JsonUtils.safePut(jsonObject, "phone-type", phoneTypeToString(telephonyManager.getPhoneType()));
        JsonUtils.safePut(jsonObject, "sim-state", simStateToString(telephonyManager.getSimState()));
        JsonUtils.safePut(jsonObject, "roaming", telephonyManager.isNetworkRoaming());

        // In any other mode these six values are neither read nor written.
        if (configuration.mode == Applause.Mode.QA) {
            JsonUtils.safePut(jsonObject, "network-operator", telephonyManager.getNetworkOperator());
            JsonUtils.safePut(jsonObject, "network-operator-name", telephonyManager.getNetworkOperatorName());
            JsonUtils.safePut(jsonObject, "network-country", telephonyManager.getNetworkCountryIso());
            JsonUtils.safePut(jsonObject, "sim-operator", telephonyManager.getSimOperator());
            JsonUtils.safePut(jsonObject, "sim-operator-name", telephonyManager.getSimOperatorName());
            JsonUtils.safePut(jsonObject, "sim-country", telephonyManager.getSimCountryIso());
        }

        JsonUtils.safePut(jsonObject, "data-state", dataStateToString(telephonyManager.getDataState()));
        JsonUtils.safePut(jsonObject, "network-type", networkTypeToString(telephonyManager.getNetworkType()));
    }

    /**
     * Maps a phone type constant to its report string. Any value not listed becomes "unknown".
     */
    public static String phoneTypeToString(int phoneType) {
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "gsm";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "cdma";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "sip";
            case TelephonyManager.PHONE_TYPE_NONE:
                return "none";
            default:
                return "unknown";
        }
    }

    /**
     * Serves both the snapshot and TelephonyConditionWatcher's data connection callback, so both
     * send the same strings.
     */
    public static String dataStateToString(int dataState) {
        switch (dataState) {
            case TelephonyManager.DATA_CONNECTED:
                return "connected";
            case TelephonyManager.DATA_CONNECTING:
                return "connecting";
            case TelephonyManager.DATA_DISCONNECTED:
                return "disconnected";
            case TelephonyManager.DATA_SUSPENDED:
                return "suspended";
            default:
                return "unknown";
        }
    }

    /**
     * Only five SIM states are named, and every other value maps to "unknown". The strings contain
     * spaces; for example, SIM_STATE_PIN_REQUIRED gives "pin required".
     */
    public static String simStateToString(int simState) {
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return "absent";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return "network locked";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return "pin required";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return "puk required";
            case TelephonyManager.SIM_STATE_READY:
                return "ready";
            default:
                return "unknown";
        }
    }

    /**
     * Not called by acquire(). TelephonyConditionWatcher uses it for the service-state key of its
     * change reports.
     */
    public static String serviceStateToString(int state) {
        switch (state) {
            case ServiceState.STATE_IN_SERVICE:
                return "in service";
            case ServiceState.STATE_OUT_OF_SERVICE:
                return "out of service";
            case ServiceState.STATE_EMERGENCY_ONLY:
                return "emergency only";
            case ServiceState.STATE_POWER_OFF:
                return "power off";
            default:
                return "unknown";
        }
    }

    /**
     * For example, NETWORK_TYPE_HSPAP gives "hspa+". Any constant not listed here gives "unknown".
     */
    public static String networkTypeToString(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "gprs";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "edge";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "umts";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "cdma";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "evdo 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "evdo a";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "evdo b";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xrtt";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "hsdpa";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "hsupa";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "hspa";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "hspa+";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iden";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "ehrpd";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "lte";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "nr";
            default:
                return "unknown";
        }
    }

    @Override
    public JSONObject toJson() {
        // Returns the live object, not a copy, so a later acquire() changes what an earlier caller
        // holds.
        return jsonObject;
    }
}
