/*
 * Builds the identify body from three injected sources: the library version from SdkProperties,
 * the mode from Configuration, and the key and app version from AppInfo, plus the current time.
 * The fields must be injected before toJson runs.
 */
package com.norvavo.android.protocol.identify;

import com.norvavo.android.Applause;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Request;
import com.norvavo.android.protocol.model.Version;
import com.norvavo.android.util.Common;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Identify request body. The fields are set by IdentifyRequest$$MembersInjector, so instances come
 * from the injector.
 */
public class IdentifyRequest implements Request {
    @Inject Configuration configuration;
    @Inject SdkProperties sdkProperties;
    @Inject AppInfo appInfo;

    public IdentifyRequest() {
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();

        JsonUtils.safePut(object, "library_version",
                new Version(sdkProperties.getVersionNumber(), sdkProperties.getVersionName()).toJson());
        // Only QA maps to QA_MODE; every other mode is sent as MARKET_MODE.
        JsonUtils.safePut(object, "mode", configuration.mode == Applause.Mode.QA ?
                "QA_MODE" : "MARKET_MODE");
        JsonUtils.safePut(object, "application_key", appInfo.getApiKey());
        JsonUtils.safePut(object, "application_version", appInfo.getVersion().toJson());
        // The time is taken at serialization, so a request built early and sent later carries the
        // later time.
        JsonUtils.safePut(object, "timestamp", Common.getCurrentTimestamp());

        return object.toString();
    }
}
