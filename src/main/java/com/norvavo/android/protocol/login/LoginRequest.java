/*
 * Builds the JSON body of a login request from injected SDK, configuration, app and device data,
 * plus an optional initial condition. The no-argument constructor injects its dependencies through
 * the shared injector, so toJson can rely on those fields. setInitialCondition may be called any
 * time before toJson to replace the condition that is sent.
 */
package com.norvavo.android.protocol.login;

import android.content.Context;

import com.norvavo.android.Applause;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.ConditionWatcher;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Request;
import com.norvavo.android.protocol.model.Version;
import com.norvavo.android.util.Common;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements Request {
    @Inject AppInfo appInfo;
    @Inject SdkProperties sdkProperties;
    @Inject Context context;
    @Inject Configuration configuration;

    /**
     * Raw JSON text of the condition to send; while it is null, toJson sends ConditionWatcher's
     * current full condition instead.
     */
    String initialCondition;

    public LoginRequest() {
        DaggerInjector.get().inject(this);
    }

    public void setInitialCondition(String initialCondition) {
        this.initialCondition = initialCondition;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();

        JsonUtils.safePut(object, "library_version",
                new Version(sdkProperties.getVersionNumber(), sdkProperties.getVersionName()).toJson());
        // Every mode other than QA is reported as MARKET_MODE.
        JsonUtils.safePut(object, "mode", configuration.mode == Applause.Mode.QA ?
                "QA_MODE" : "MARKET_MODE");
        JsonUtils.safePut(object, "application_key", appInfo.getApiKey());
        JsonUtils.safePut(object, "app_platform_id", context.getPackageName());
        JsonUtils.safePut(object, "application_version", appInfo.getVersion().toJson());
        if (initialCondition == null)
            JsonUtils.safePut(object, "initial_condition", ConditionWatcher.getFullCondition());
        else {
            // Text that does not parse as a JSON object is replaced with an empty object instead
            // of failing the whole request; for example "abc" or "[1]" both send {}.
            try {
                JsonUtils.safePut(object, "initial_condition", new JSONObject(initialCondition));
            } catch (JSONException e) {
                JsonUtils.safePut(object, "initial_condition", new JSONObject());
            }
        }
        // The timestamp is read at serialization time, so two calls to toJson produce different
        // bodies.
        JsonUtils.safePut(object, "timestamp", Common.getCurrentTimestamp());

        return object.toString();
    }

}
