/*
 * Turns a device location into the JSON sent as a location condition. The location is either
 * passed in by the location watcher or, if absent, taken in acquire from the last known fix of an
 * enabled provider. formatGeoLocation writes it under "geo", at full detail in QA mode and rounded
 * otherwise, and toJson returns the result.
 */
package com.norvavo.android.conditions.location;

import android.location.Location;
import android.location.LocationManager;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;

import javax.inject.Inject;

import java.util.List;

import org.json.JSONObject;

public class GpsLocationCondition implements ConditionModel {
    private static final String TAG = GpsLocationCondition.class.getSimpleName();


    JSONObject jsonObject = new JSONObject();
    /**
     * Stays null if no location is given and no provider has a fix; acquire then leaves jsonObject
     * empty.
     */
    Location location = null;

    @Inject Configuration configuration;
    @Inject LocationManager locationManager;

    public GpsLocationCondition() {
        DaggerInjector.get().inject(this);
    }

    public GpsLocationCondition(Location location) {
        this();
        this.location = location;
    }

    @Override
    public void acquire() {
        if (location == null) {
            location = fetchGeoLocation();
        }

        formatGeoLocation(location);
    }

    Location fetchGeoLocation() {
        Location l = null;
        try {
            final List<String> providers = locationManager.getProviders(true);
            // Walks the enabled providers from the last in the list to the first and returns the
            // first non-null last-known fix.
            for (int i = providers.size() - 1; i >= 0; i--) {
                l = locationManager.getLastKnownLocation(providers.get(i));
                if (l != null) {
                    return l;
                }
            }
        } catch (SecurityException ex) {
            // A missing permission aborts the whole walk, so no later provider is tried and null
            // is returned.
            l = null;
            LibLog.log(TAG, "Permission denied for fetching last known GPS location (ACCESS_FINE_LOCATION)");
        }
        return l;
    }


    void formatGeoLocation(Location location) {
        if (location != null) {
            JSONObject geoJson = new JSONObject();
            // "geo" is added in every mode; only its contents depend on the mode.
            JsonUtils.safePut(jsonObject, "geo", geoJson);

            if (configuration.mode == Applause.Mode.QA) {
                JsonUtils.safePut(geoJson, "latitude", location.getLatitude());
                JsonUtils.safePut(geoJson, "longitude", location.getLongitude());

                // Altitude and accuracy are reported only in QA mode, and only when the fix has
                // them.
                if (location.hasAltitude()) {
                    JsonUtils.safePut(geoJson, "altitude", location.getAltitude());
                }

                if (location.hasAccuracy()) {
                    JSONObject accuracyJson = new JSONObject();
                    final float accuracy = location.getAccuracy();
                    // Only a single accuracy value is available; it is reported for both axes
                    JsonUtils.safePut(accuracyJson, "horizontal", accuracy);
                    JsonUtils.safePut(accuracyJson, "vertical", accuracy);
                    JsonUtils.safePut(geoJson, "accuracy", accuracyJson);
                }
            } else {
                // Round latitude and longitude to third decimal place to reduce
                // precision to ~111m accuracy
                final double lat = Math.round(location.getLatitude()*1e3) / 1e3;
                // Example: a latitude of 37.77493 becomes 37774.93 after scaling, rounds to 37775
                // and ends as 37.775. A longitude of -122.41942 becomes -122419.42, which
                // Math.round takes to -122419, giving -122.419.
                final double lon = Math.round(location.getLongitude()*1e3) / 1e3;
                JsonUtils.safePut(geoJson, "latitude", lat);
                JsonUtils.safePut(geoJson, "longitude", lon);
            }
        }
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
