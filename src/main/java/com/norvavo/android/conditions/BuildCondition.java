/*
 * Gathers launch and installation facts into one JSON object. The constructor passes itself to
 * DaggerInjector for its two fields, acquire fills jsonObject, and toJson returns it.
 */
package com.norvavo.android.conditions;

import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.ui.util.PreferencesStore;

import javax.inject.Inject;

import org.json.JSONObject;

public class BuildCondition implements ConditionModel {

    @Inject LaunchCount launchCount;
    @Inject PreferencesStore preferencesStore;

    JSONObject jsonObject = new JSONObject();

    public BuildCondition() {
        DaggerInjector.get().inject(this);
    }

    @Override
    public void acquire() {
        JsonUtils.safePut(jsonObject, "launch_count", launchCount.getLaunchCount());
        // Counts as an installation when the stored login count is zero.
        JsonUtils.safePut(jsonObject, "installation", preferencesStore.getLoginCount() == 0);
        int changedFrom = launchCount.getChangedFrom();
        // changed_from is written only after a version change, since LaunchCount uses -1 for no
        // change.
        if (changedFrom != -1) {
            JsonUtils.safePut(jsonObject, "changed_from", changedFrom);
        }
    }

    @Override
    public JSONObject toJson() {
        // Returns the same object that acquire fills, so a later acquire call also changes results
        // handed out earlier.
        return jsonObject;
    }
}
