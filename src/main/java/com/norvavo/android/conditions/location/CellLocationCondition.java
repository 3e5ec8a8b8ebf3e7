/*
 * Turns a cell-tower location into JSON for the location condition. The location is either passed
 * in, as the location watcher does on each cell change, or read from the TelephonyManager in
 * acquire. acquire then formats it into jsonObject under "cell", which toJson returns. Injection
 * in the no-argument constructor must finish before acquire, which uses both injected fields.
 */
package com.norvavo.android.conditions.location;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;

import javax.inject.Inject;

import org.json.JSONObject;

public class CellLocationCondition implements ConditionModel {
    private static final String TAG = CellLocationCondition.class.getSimpleName();

    CellLocation cellLocation;
    JSONObject jsonObject = new JSONObject();
    @Inject TelephonyManager telephonyManager;
    @Inject Configuration configuration;

    public CellLocationCondition() {
        DaggerInjector.get().inject(this);
    }

    public CellLocationCondition(CellLocation cellLocation) {
        // Delegates to the injecting constructor first, so the injected fields are set before the
        // given location is stored.
        this();
        this.cellLocation = cellLocation;
    }

    private void formatCellLocation(CellLocation location) {
        if (location != null) {
            JSONObject locationJson = new JSONObject();

            // GSM and CDMA locations get their own keys; any other CellLocation subtype leaves
            // locationJson empty.
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                JsonUtils.safePut(locationJson, "type", "gsm");

                JsonUtils.safePut(locationJson, "cell-id", gsmCellLocation.getCid());

                JsonUtils.safePut(locationJson, "location-area-code", gsmCellLocation.getLac());

                JsonUtils.safePut(locationJson, "primary-scrambling-code", gsmCellLocation.getPsc());
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;

                JsonUtils.safePut(locationJson, "type", "cdma");
                JsonUtils.safePut(locationJson, "base-station-id", cdmaCellLocation.getBaseStationId());
                JsonUtils.safePut(locationJson, "base-station-lat", cdmaCellLocation.getBaseStationLatitude());
                JsonUtils.safePut(locationJson, "base-station-lng", cdmaCellLocation.getBaseStationLongitude());
                JsonUtils.safePut(locationJson, "network-id", cdmaCellLocation.getNetworkId());
                JsonUtils.safePut(locationJson, "system-id", cdmaCellLocation.getSystemId());
            }

            // Cell data is stored only in QA mode. In any other mode jsonObject stays empty and
            // toJson returns {}.
            if (configuration.mode == Applause.Mode.QA) {
                JsonUtils.safePut(jsonObject, "cell", locationJson);
            }
        }
    }

    @Override
    public void acquire() {
        // A location given to the constructor is used as is; only when none was given is it read
        // from the system.
        if (cellLocation == null) {
            cellLocation = fetchCellLocation();
        }

        formatCellLocation(cellLocation);
    }

    CellLocation fetchCellLocation() {
        CellLocation cellLocation = null;
        try {
            cellLocation = telephonyManager.getCellLocation();
        } catch (SecurityException ex) {
            LibLog.log(TAG, "Permission denied for fetching last know cell location (ACCESS_COARSE_LOCATION)");
        }
        return cellLocation;
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
