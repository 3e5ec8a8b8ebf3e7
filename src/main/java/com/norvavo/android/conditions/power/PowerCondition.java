/*
 * Reports battery and charging state as JSON that holds only what changed. acquire obtains the
 * sticky battery-changed intent once, starts fresh power and battery objects, and runs each fetch
 * step. A step writes its key only when the reading differs from the value kept in its matching
 * last* field. Status and plug source go into the top-level power object, while level, health,
 * technology, temperature and voltage go into a nested object, which is attached under "battery"
 * only if it gained a key. The last* fields persist and the intent is cached, so a second acquire
 * on an unchanged intent yields an empty object; setBatteryIntent lets a newer intent be fed in
 * before acquire.
 */
package com.norvavo.android.conditions.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class PowerCondition implements ConditionModel {

    Context context;
    /**
     * Last values seen for each reading. The -1 start value matches the default used when an extra
     * is missing, so an extra absent on the first pass counts as unchanged and writes nothing.
     */
    int lastPercentage = -1;
    int lastStatus = -1;
    int lastPlugged = -1;
    int lastHealth = -1;
    String lastTechnology = "";
    int lastTemperature = -1;
    int lastVoltage = -1;

    /**
     * Both objects are replaced on each acquire, and toJson hands out whichever powerJson the
     * latest acquire built.
     */
    JSONObject powerJson;
    JSONObject batteryJson;
    private Intent batteryIntent = null;

    public PowerCondition(final Context context) {
        this.context = context;
        this.powerJson = new JSONObject();
        this.batteryJson = new JSONObject();
    }

    /**
     * Does nothing while no battery intent is available, for example when registerReceiver
     * returned null because no sticky broadcast existed; the next acquire tries to fetch it again.
     */
    private void fetchBatteryInfo() {
        if (batteryIntent != null) {
            fetchCharging();
            fetchPlugged();
            fetchLevel();
            fetchHealth();
            fetchTechnology();
            fetchTemperature();
            fetchVoltage();
        }
    }

    /**
     * Any status code outside the listed cases is reported as "unknown", and "state" is written
     * only when the code differs from lastStatus.
     */
    private void fetchCharging() {
        String designator = "unknown";
        final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (lastStatus != status) {
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    designator = "charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    designator = "battery";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    designator = "not charging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    designator = "charged";
                    break;
            }
            JsonUtils.safePut(powerJson, "state", designator);
            lastStatus = status;
        }
    }

    private void fetchHealth() {
        String designator = "unknown";
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        if (lastHealth != health) {
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    designator = "cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    designator = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    designator = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    designator = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    designator = "over voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    designator = "unspecified failure";
                    break;
            }
            // Health codes outside the listed cases are reported as "unknown".
            JsonUtils.safePut(batteryJson, "health", designator);
            lastHealth = health;
        }
    }

    /**
     * Converts the level to a truncated percentage of the scale: level 3 with scale 4 gives
     * (3/4)*100 = 75. A missing or zero scale leaves the raw level in place.
     */
    private void fetchLevel() {
        int value = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (scale > 0) {
            value = (int)(((float)value/scale)*100.0f);
        }

        if (lastPercentage != value) {
            JsonUtils.safePut(batteryJson, "level", value);
        }
        lastPercentage = value;
    }

    private void fetchPlugged() {
        String designator = null;
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (lastPlugged != plugged) {
            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    designator = "ac";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    designator = "usb";
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    designator = "wireless";
                    break;
            }
            // An unplugged device reports 0, which matches no case, so no "plug" key is written;
            // lastPlugged still takes 0, so the same state isn't processed again.
            if (!TextUtils.isEmpty(designator)) {
                JsonUtils.safePut(powerJson, "plug", designator);
            }
            lastPlugged = plugged;
        }
    }

    private void fetchTechnology() {
        String value;
        value = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        // A missing or empty technology string is skipped without touching lastTechnology, so the
        // last reported value stays the comparison base.
        if (!TextUtils.isEmpty(value)) {
            if (!lastTechnology.equals(value)) {
                JsonUtils.safePut(batteryJson, "technology", value);
            }
            lastTechnology = value;
        }
    }

    private void fetchTemperature() {
        int value = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // lastTemperature moves only when a change is reported, so small steps add up against the
        // last reported reading. From 300, a reading of 310 (ratio 1.033) is dropped, while 320
        // (ratio 1.067) exceeds the 5% tolerance and is sent.
        if (isDifferent(value, lastTemperature, 0.05f)) {
            lastTemperature = value;
            JsonUtils.safePut(batteryJson, "temperature", value);
        }
    }

    private void fetchVoltage() {
        int value = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

        // The tolerance is 2.3% relative: from 4000, a reading of 4090 (ratio 1.0225) is dropped
        // and 4100 (ratio 1.025) is reported.
        if (isDifferent(value, lastVoltage, 0.023f)) {
            lastVoltage = value;
            JsonUtils.safePut(batteryJson, "voltage", value);
        }
    }

    /**
     * Tests for a relative change. Equal values are not different. A -1 on either side, meaning
     * missing, counts as different, as does a zero previous value, which also keeps the division
     * off zero. Otherwise the ratio value1/value2 is folded into its distance from 1 and compared
     * with the tolerance.
     */
    private boolean isDifferent(int value1, int value2, float tolerance) {
        boolean result = true;
        if (value1 == value2) {
            result = false;
        } else {
            if (value1 == -1 || value2 == -1) {
                result = true;
            } else if (value2 == 0) {
                result = true;
            } else {
                float diff = (float)value1/value2;
                diff = (diff >= 1.0f)?(diff-1.0f):(1.0f-diff);
                result = diff > tolerance;
            }
        }
        return result;
    }

    @Override
    public void acquire() {
        // registerReceiver with a null receiver only returns the current sticky battery broadcast.
        // It is fetched once and reused, so later acquires see the same snapshot unless
        // setBatteryIntent replaces it.
        if (batteryIntent == null) {
            batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        // Fresh objects on each pass mean the output holds only the keys that changed in this
        // pass.
        powerJson = new JSONObject();
        batteryJson = new JSONObject();
        fetchBatteryInfo();
        // The nested object is attached only when some battery reading changed, so an unchanged
        // battery adds no empty "battery" key.
        if (batteryJson.length() > 0) {
            JsonUtils.safePut(powerJson, "battery", batteryJson);
        }
    }

    public void setBatteryIntent(Intent batteryIntent) {
        this.batteryIntent = batteryIntent;
    }

    @Override
    public JSONObject toJson() {
        return powerJson;
    }
}
