package com.norvavo.android.conditions.location;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The full "location" condition: the last known geo fix and the current cell, merged into one
 * object. Each part adds its key ("geo", "cell") only when it has something to report.
 */
public class LocationCondition implements ConditionModel {

    JSONObject jsonObject = new JSONObject();

    @Override
    public void acquire() {
        ConditionModel gpsLocationCondition = new GpsLocationCondition();
        gpsLocationCondition.acquire();
        merge(gpsLocationCondition.toJson());

        ConditionModel cellLocationCondition = new CellLocationCondition();
        cellLocationCondition.acquire();
        merge(cellLocationCondition.toJson());
    }

    void merge(JSONObject part) {
        Iterator<String> keys = part.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JsonUtils.safePut(jsonObject, key, part.opt(key));
        }
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
