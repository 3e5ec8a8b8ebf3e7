/*
 * Wraps an arbitrary JSON object whose weight is its serialized text length in 512-character units
 * rather than the fixed CONDITION weight.
 */
package com.norvavo.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionModel extends BaseModel {

    private JSONObject data;

    public ConditionModel() {

    }

    public ConditionModel(JSONObject jsonObject) {
        data = jsonObject;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDataStr() {
        return data.toString();
    }

    @Override
    public Type getModelType() {
        return Type.CONDITION;
    }

    @Override
    public long getWeight() {
        return  fromLenToUnits(data.toString().length());
    }

    public void setData(String dataStr) {
        try {
            // Malformed text leaves an empty object in place of the previous data, so getWeight
            // then sees "{}" and yields 1.
            data = new JSONObject(dataStr);
        } catch (JSONException e) {
            data = new JSONObject();
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
