/*
 * A condition gathers its data in acquire and exposes it through toJson; NULL_MODEL does nothing
 * in acquire and returns JsonModel's NULL.
 */
package com.norvavo.android.conditions;

import com.norvavo.android.protocol.JsonModel;

import org.json.JSONObject;

public interface ConditionModel extends JsonModel {

    ConditionModel NULL_MODEL = new ConditionModel() {
        @Override
        public void acquire() {}

        @Override
        public JSONObject toJson() {
            return NULL;
        }
    };

    void acquire();
}
