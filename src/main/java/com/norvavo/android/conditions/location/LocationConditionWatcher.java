/*
 * Watches for location changes and forwards each one as a condition. hook posts the registration
 * of network and GPS updates to the injected handler and, with the coarse permission, listens for
 * cell-tower changes. Every callback wraps the new location in a GpsLocationCondition or
 * CellLocationCondition, runs acquire, and sends the resulting JSON under "location" with the
 * LOCATION filter. unhook undoes all three: the pending post, the location updates and the cell
 * listener.
 */
package com.norvavo.android.conditions.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import javax.inject.Inject;

import org.json.JSONObject;

public class LocationConditionWatcher {
    private static final String TAG = LocationConditionWatcher.class.getSimpleName();

    /**
     * Minimum time between location updates, in seconds. Multiplied by 1000L it gives 300000 ms
     * (five minutes), since requestLocationUpdates expects milliseconds.
     */
    static final int LOCATION_MIN_UPDATE_TIME = 300;

    @Inject LocationManager locationManager;
    @Inject TelephonyManager telephonyManager;
    @Inject ManifestProvider manifestProvider;
    @Inject Handler handler;

    public LocationConditionWatcher() {
        DaggerInjector.get().inject(this);
    }

    boolean hasProvider(final String provider) {
        // Checks all providers the device has, enabled or not, so a disabled provider still
        // passes.
        return locationManager.getAllProviders().contains(provider);
    }

    /**
     * Runs on the handler's thread. requestLocationUpdates without a Looper argument delivers
     * callbacks on the calling thread's Looper, so the listener receives its updates there.
     */
    Runnable registerRunnable = new Runnable() {
        @Override
        public void run() {
            // Network updates need either location permission and an existing provider. A minimum
            // distance of 0 means only the time limit throttles them.
            if ((manifestProvider.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) || manifestProvider.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) && hasProvider(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_MIN_UPDATE_TIME * 1000L, 0, locationListener);
            } else {
                LibLog.log(TAG, "network Permission denied for requesting location updates (ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION)");
            }

            // GPS updates need the fine permission. Both registrations share locationListener, so
            // fixes from either provider take the same path.
            if (hasProvider(LocationManager.GPS_PROVIDER) && manifestProvider.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_MIN_UPDATE_TIME * 1000L, 0, locationListener);
            } else {
                LibLog.log(TAG, "gps Permission denied for requesting location updates (ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION)");
            }
        }
    };

    public void hook() {
        handler.post(registerRunnable);

        if (manifestProvider.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
        } else {
            LibLog.log(TAG, "Permission denied for requesting cell location updates (ACCESS_COARSE_LOCATION)");
        }
    }

    final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // The fix is passed in, so acquire formats it without querying the LocationManager.
            ConditionModel locationCondition = new GpsLocationCondition(location);
            locationCondition.acquire();
            sendLocation(locationCondition);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    final private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCellLocationChanged(CellLocation location) {
            // Cell changes take the same path; the passed location skips the TelephonyManager
            // lookup in acquire unless it is null.
            ConditionModel locationCondition = new CellLocationCondition(location);
            locationCondition.acquire();
            sendLocation(locationCondition);
        }
    };

    void sendLocation(ConditionModel locationCondition) {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, "location", locationCondition.toJson());
        DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.LOCATION);
    }

    public void unhook() {
        // Removing the callback stops a registration that is still waiting on the handler from
        // running after unhook.
        handler.removeCallbacks(registerRunnable);
        locationManager.removeUpdates(locationListener);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
