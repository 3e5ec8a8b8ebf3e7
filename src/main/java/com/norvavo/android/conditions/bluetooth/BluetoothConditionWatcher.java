/*
 * Reports Bluetooth pairing changes as network conditions. After hook registers the receiver for
 * bond-state broadcasts, each broadcast makes onReceive describe every currently bonded device
 * plus the device whose bond changed. It nests that list under networking, interfaces, bluetooth,
 * medium and paired-devices, then hands it to the injector's client with the NETWORK filter.
 * unhook unregisters the receiver from the same injected context through a helper.
 */
package com.norvavo.android.conditions.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import javax.inject.Inject;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BluetoothConditionWatcher extends BroadcastReceiver {
    @Inject Context context;


    /**
     * Null when the platform returns no default adapter; getBondedDevices then reports an empty
     * set.
     */
    BluetoothAdapter bluetoothAdapter;

    public BluetoothConditionWatcher() {
        // Injection must run before hook, because hook uses the injected context.
        DaggerInjector.get().inject(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Maps a BluetoothDevice bond constant to the label sent to the server. Any other value, such
     * as the -1 that onReceive uses when an extra is missing, yields "unknown".
     */
    public static String bondStateToString(int bondState) {
        String bondStateString;

        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                bondStateString = "none";
                break;
            case BluetoothDevice.BOND_BONDING:
                bondStateString = "bonding";
                break;
            case BluetoothDevice.BOND_BONDED:
                bondStateString = "bonded";
                break;
            default:
                bondStateString = "unknown";
        }

        return bondStateString;
    }

    Set<BluetoothDevice> getBondedDevices() {
        if (bluetoothAdapter == null) {
            return new HashSet<>();
        } else {
            return bluetoothAdapter.getBondedDevices();
        }
    }

    public void hook() {
        context.registerReceiver(this, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            JSONArray devices = new JSONArray();

            for (BluetoothDevice pairedDevice : getBondedDevices()) {
                // The changed device is left out here and appended once at the end with its
                // previous and new states, so it is not listed twice when it is already bonded.
                if (pairedDevice.equals(device)) { continue; }

                devices.put(BluetoothNetworkingCondition.describeBluetoothDeviceJson(pairedDevice));
            }

            // Both extras default to -1, which bondStateToString turns into "unknown".
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            JSONObject deviceJson = BluetoothNetworkingCondition.describeBluetoothDeviceJson(device);
            // A device described as the shared NULL gets an object of its own for its states.
            if (deviceJson == JsonModel.NULL) {
                deviceJson = new JSONObject();
            }
            // These puts overwrite the "state" that describeBluetoothDeviceJson read from the
            // device with the broadcast's new state, and add the state it came from. For example,
            // a BOND_BONDING to BOND_BONDED broadcast gives previous-state "bonding" and state
            // "bonded".
            JsonUtils.safePut(deviceJson, "previous-state", bondStateToString(previousBondState));
            JsonUtils.safePut(deviceJson, "state", bondStateToString(bondState));

            devices.put(deviceJson);

            JSONObject mediumJson = new JSONObject();
            JsonUtils.safePut(mediumJson, "paired-devices", devices);

            JSONObject bluetoothJson = new JSONObject();
            JsonUtils.safePut(bluetoothJson, "medium", mediumJson);

            JSONObject interfacesJson = new JSONObject();
            JsonUtils.safePut(interfacesJson, "bluetooth", bluetoothJson);

            JSONObject networkingJson = new JSONObject();
            JsonUtils.safePut(networkingJson, "interfaces", interfacesJson);

            JSONObject json = new JSONObject();
            JsonUtils.safePut(json, "networking", networkingJson);

            // The payload shape is
            // {"networking":{"interfaces":{"bluetooth":{"medium":{"paired-devices":[...]}}}}}.
            DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.NETWORK);
        }
    }

    public void unhook() {
        com.norvavo.android.util.System.unregisterReceiverSafely(context, this);
    }
}
