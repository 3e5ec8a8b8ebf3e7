/*
 * Owns one watcher per device subsystem and tracks which Filter values are hooked, turning
 * subscribe and release requests into calls on those watchers. hook starts the watchers for a
 * filter and records it in an EnumSet. unhook stops them only when the set shows the filter as
 * hooked, and unhookAll sweeps every Filter value through unhook. Separately, the static
 * getFullCondition builds a one-off snapshot by acquiring fresh condition objects and collecting
 * their JSON under fixed keys, without touching the watchers or the hook set.
 */
package com.norvavo.android.logic;

import android.content.Context;

import com.norvavo.android.conditions.BuildCondition;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher;
import com.norvavo.android.conditions.location.LocationCondition;
import com.norvavo.android.conditions.location.LocationConditionWatcher;
import com.norvavo.android.conditions.network.NetworkConditionWatcher;
import com.norvavo.android.conditions.network.NetworkingCondition;
import com.norvavo.android.conditions.power.PowerCondition;
import com.norvavo.android.conditions.power.PowerConditionWatcher;
import com.norvavo.android.conditions.screen.ScreenCondition;
import com.norvavo.android.conditions.screen.ScreenConditionWatcher;
import com.norvavo.android.conditions.system.SystemCondition;
import com.norvavo.android.conditions.system.SystemConditionWatcher;
import com.norvavo.android.conditions.telephony.TelephonyCondition;
import com.norvavo.android.conditions.telephony.TelephonyConditionWatcher;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration.Filter;

import java.util.EnumSet;

import org.json.JSONObject;

/**
 * This class watches relevant state changes and bundles them into JSON
 * dictionaries to be included along with crash reports and log messages.
 */
public class ConditionWatcher {

    public static final String TAG = ConditionWatcher.class.getSimpleName();
    /**
     * These package-private watchers are built once in the constructor and reused across hook and
     * unhook cycles; NETWORK drives both the network and the Bluetooth watcher.
     */
    ScreenConditionWatcher screenConditionWatcher;
    PowerConditionWatcher powerConditionWatcher;
    TelephonyConditionWatcher telephonyConditionWatcher;
    SystemConditionWatcher systemConditionWatcher;
    LocationConditionWatcher locationConditionWatcher;
    NetworkConditionWatcher networkConditionWatcher;
    BluetoothConditionWatcher bluetoothConditionWatcher;
    /**
     * Records the filters passed to hook. It starts empty, and unhook consults it so that a
     * watcher is only released after it has been hooked.
     */
    private EnumSet<Filter> hooks;

    public ConditionWatcher(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        hooks = EnumSet.noneOf(Filter.class);

        screenConditionWatcher = new ScreenConditionWatcher(context);
        powerConditionWatcher = new PowerConditionWatcher(context);
        telephonyConditionWatcher = new TelephonyConditionWatcher(context);
        systemConditionWatcher = new SystemConditionWatcher(context);
        // The location and Bluetooth watchers are the only two built without the context.
        locationConditionWatcher = new LocationConditionWatcher();
        networkConditionWatcher = new NetworkConditionWatcher(context);
        bluetoothConditionWatcher = new BluetoothConditionWatcher();
    }

    /**
     * Acquires all possible conditions and bundles them in a package for the
     * session.
     */
    public static JSONObject getFullCondition() {
        // The context comes from the injector because this static method needs no ConditionWatcher
        // instance or its fields.
        Context context = DaggerInjector.get().getContext();
        JSONObject initialCondition = new JSONObject();

        // Get the condition objects.
        LocationCondition locationCondition = new LocationCondition();
        locationCondition.acquire();
        // Each section goes through JsonUtils.safePut under its own key, giving seven keys in all:
        // location, networking, telephony, system, build, screen and power.
        JsonUtils.safePut(initialCondition, "location",
                locationCondition.toJson());

        NetworkingCondition networkingCondition = new NetworkingCondition();
        networkingCondition.acquire();
        JsonUtils.safePut(initialCondition, "networking",
                networkingCondition.toJson());

        TelephonyCondition telephonyCondition = new TelephonyCondition(context);
        telephonyCondition.acquire();
        JsonUtils.safePut(initialCondition, "telephony",
                telephonyCondition.toJson());

        SystemCondition systemCondition = new SystemCondition(context);
        systemCondition.acquire();
        JsonUtils.safePut(initialCondition, "system",
                systemCondition.toJson());

        BuildCondition buildCondition = new BuildCondition();
        buildCondition.acquire();
        JsonUtils.safePut(initialCondition, "build",
                buildCondition.toJson());

        ScreenCondition screenCondition = new ScreenCondition(context);
        screenCondition.acquire();
        JsonUtils.safePut(initialCondition, "screen",
                screenCondition.toJson());

        PowerCondition powerCondition = new PowerCondition(context);
        powerCondition.acquire();
        JsonUtils.safePut(initialCondition, "power",
                powerCondition.toJson());

        return initialCondition;
    }

    /**
     * Enables monitoring of changes to the device's state for the given filter.
     */
    public void hook(Filter conditionFilter) {
        if (conditionFilter == null) {
            throw new IllegalArgumentException("Filter cannot be null");
        }
        // Each Filter maps to the watchers it controls, and NETWORK hooks two of them. A filter
        // that reaches the default branch starts no watcher but is still added to the set below.
        switch (conditionFilter) {
            case LOCATION:
                locationConditionWatcher.hook();
                break;
            case NETWORK:
                networkConditionWatcher.hook();
                bluetoothConditionWatcher.hook();
                break;
            case POWER:
                powerConditionWatcher.hook();
                break;
            case SCREEN:
                screenConditionWatcher.hook();
                break;
            case SYSTEM:
                systemConditionWatcher.hook();
                break;
            case TELEPHONY:
                telephonyConditionWatcher.hook();
                break;
            default:
                break;
        }
        // The filter is added only after the watcher call, so if hook throws, the filter stays
        // unrecorded. Hooking a filter that is already hooked leaves the set unchanged but calls
        // hook on its watcher again.
        hooks.add(conditionFilter);
    }

    /**
     * Returns whether the given condition filter is currently hooked.
     */
    public boolean isHooked(Filter conditionFilter) {
        return hooks.contains(conditionFilter);
    }

    /**
     * Releases any resources (i.e. sensors and listeners) that were hooked
     * by the condition watcher.
     */
    public void unhook(Filter conditionFilter) {
        // Unhooking a filter that isn't hooked is only logged and no watcher is called. A null
        // filter is not in the set, so it reaches toString here and throws a NullPointerException.
        if (!isHooked(conditionFilter)) {
            LibLog.log(TAG, "Attempted to unhook condition filter " + conditionFilter.toString() + " when it wasn't hooked");
        } else {
            switch (conditionFilter) {
                case LOCATION:
                    locationConditionWatcher.unhook();
                    break;
                case NETWORK:
                    networkConditionWatcher.unhook();
                    bluetoothConditionWatcher.unhook();
                    break;
                case POWER:
                    powerConditionWatcher.unhook();
                    break;
                case SCREEN:
                    screenConditionWatcher.unhook();
                    break;
                case SYSTEM:
                    systemConditionWatcher.unhook();
                    break;
                case TELEPHONY:
                    telephonyConditionWatcher.unhook();
                    break;
                default:
                    break;
            }
            // The filter is removed only after its watchers have been unhooked, which keeps the
            // set in step with the watchers that are active.
            hooks.remove(conditionFilter);
        }
    }

    /**
     * This method calls unhook() on every hooked {@see Filter} to ensure
     * that all internal services are unhooked.
     */
    public void unhookAll() {
        LibLog.log(TAG, "Unhooking all condition watcher subsystems");

        // The loop walks the enum values rather than the set itself, so unhook can remove entries
        // without changing the collection being iterated.
        for (Filter filter : Filter.values()) {
            if (isHooked(filter)) {
                unhook(filter);
            }
        }

        LibLog.log(TAG, "Unhooked all condition watcher subsystems");
    }
}
