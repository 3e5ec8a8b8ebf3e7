/*
 * Collects a snapshot of the local Bluetooth adapter as JSON. The constructor gets the default
 * adapter and links mediumJson into jsonObject under "medium", so acquire's fetch methods can
 * write to either level and toJson returns the whole tree. The top level holds "state" and "mac",
 * while medium holds "device-name", "availability" and "paired-devices".
 * describeBluetoothDeviceJson is also used by the Bluetooth watcher to describe single devices.
 */
package com.norvavo.android.conditions.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.device.BluetoothDeviceClassMapper;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BluetoothNetworkingCondition implements ConditionModel {


    /**
     * Root object returned by toJson. It is built once per instance, so calling acquire again
     * overwrites the same keys rather than starting fresh.
     */
    JSONObject jsonObject = new JSONObject();
    JSONObject mediumJson = new JSONObject();
    BluetoothAdapter bluetoothAdapter;

    public BluetoothNetworkingCondition() {
        // Prepares a Looper on the calling thread when it has none, before getDefaultAdapter is
        // called. Looper.prepare throws if the thread already has one, hence the check.
        if(Looper.myLooper()==null) {
            Looper.prepare();
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Putting the child object in now works because the root keeps a reference to mediumJson,
        // so later puts into it show up in toJson.
        JsonUtils.safePut(jsonObject, "medium", mediumJson);
    }

    public static JSONObject describeBluetoothDeviceJson(BluetoothDevice bluetoothDevice) {
        // A null device, or one with no Bluetooth class, gives the shared NULL value rather than a
        // partial object.
        if (bluetoothDevice == null || bluetoothDevice.getBluetoothClass() == null) {
            return NULL;
        }

        BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
        JSONObject bluetoothDeviceJson = new JSONObject();
        JsonUtils.safePut(bluetoothDeviceJson, "state", BluetoothConditionWatcher.bondStateToString(bluetoothDevice.getBondState()));
        JsonUtils.safePut(bluetoothDeviceJson, "name", bluetoothDevice.getName());
        JsonUtils.safePut(bluetoothDeviceJson, "mac", bluetoothDevice.getAddress());

        BluetoothDeviceClassMapper classMapper = new BluetoothDeviceClassMapper(bluetoothClass);
        JSONObject deviceClassJson = new JSONObject();
        // The class object is attached before its fields are filled; it still ends up populated
        // because the same reference is stored.
        JsonUtils.safePut(bluetoothDeviceJson, "class", deviceClassJson);
        JsonUtils.safePut(deviceClassJson, "major", classMapper.getMajorClass());
        JsonUtils.safePut(deviceClassJson, "minor", classMapper.getMinorClass());

        return bluetoothDeviceJson;
    }

    @Override
    public void acquire() {
        // With no adapter nothing is fetched, and toJson stays {"medium":{}}.
        if (bluetoothAdapter != null) {
            fetchDeviceName();
            fetchMacAddress();
            fetchAdapterState();
            fetchAvailability();
            fetchPairedDevices();
        }
    }

    void fetchAdapterState() {
        String adapterState = "unknown";

        // Any state outside the four listed constants leaves "unknown".
        switch (bluetoothAdapter.getState()) {
            case BluetoothAdapter.STATE_OFF:
                adapterState = "off";
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                adapterState = "turning on";
                break;
            case BluetoothAdapter.STATE_ON:
                adapterState = "on";
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                adapterState = "turning off";
                break;
        }

        JsonUtils.safePut(jsonObject, "state", adapterState);
    }

    void fetchAvailability() {
        String adapterAvailability = "unknown";

        // Any other scan mode leaves "unknown".
        switch (bluetoothAdapter.getScanMode()) {
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                adapterAvailability = "discoverable";
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                adapterAvailability = "connectable";
                break;
            case BluetoothAdapter.SCAN_MODE_NONE:
                adapterAvailability = "none";
                break;
        }

        JsonUtils.safePut(mediumJson, "availability", adapterAvailability);
    }

    void fetchDeviceName() {
       // Bluetooth getName() may throw a null pointer on some platforms
        try {
            // If getName throws, the device-name key is left out entirely.
            JsonUtils.safePut(mediumJson, "device-name", bluetoothAdapter.getName());
        } catch (NullPointerException ignored) {


        }
    }

    void fetchMacAddress() {
        JsonUtils.safePut(jsonObject, "mac", bluetoothAdapter.getAddress());
    }

    void fetchPairedDevices() {
        JSONArray pairedDevices = new JSONArray();
        // Each bonded device is described in full; those without a class appear in the array as
        // the NULL value.
        for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices()) {
            pairedDevices.put(describeBluetoothDeviceJson(pairedDevice));
        }
        JsonUtils.safePut(mediumJson, "paired-devices", pairedDevices);
    }

    public boolean isTurnedOn() {
        // Reads the state written by fetchAdapterState, so it is false until acquire has run with
        // an adapter, and false for every state except "on".
        return jsonObject.optString("state", "unknown").equals("on");
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
