/*
 * Describes the client settings delivered in the login bootstrap: emulator logging, minimum log
 * level, which condition categories to watch, upload mode, video bitrate, image quality and the
 * tutorial flag. fromJSONObject reads each key with its own fallback constant. getDefault builds
 * the full default set, with INFO level and the screen, location and network filters. toJson
 * writes the same keys back, listing enabled filters as true-valued keys that parseFilters reads
 * again. isLevelAtLeast compares log levels by their enum declaration order.
 */
package com.norvavo.android.protocol.model;

import com.norvavo.android.util.Protocol;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapConfiguration {
    public static final String TAG = BootstrapConfiguration.class.getSimpleName();
    /**
     * Fallbacks shared by fromJSONObject, for missing keys, and by getDefault; the constructor
     * always overwrites the field initializers below.
     */
    static final boolean DEFAULT_LOG_EMULATOR = true;
    static final boolean DEFAULT_API_V2_UPLOAD = false;
    static final boolean DEFAULT_SHOW_TUTORIAL = true;
    static final int DEFAULT_ENCODING_BIT_RATE = 0;
    static final int DEFAULT_IMAGE_COMPRESS_QUALITY = 80;

    boolean logEmulator;
    Protocol.MC.LogLevel logLevel;
    boolean apiV2Upload = DEFAULT_API_V2_UPLOAD;
    boolean showTutorial;
    int videoBitrate = DEFAULT_ENCODING_BIT_RATE;
    int imageQuality = DEFAULT_IMAGE_COMPRESS_QUALITY;

    /**
     * Stored exactly as passed in. Both factories build a LinkedHashSet, so a parsed set iterates
     * in Filter declaration order and the default set in insertion order.
     */
    Set<Filter> conditionFilter;

    public BootstrapConfiguration(boolean logEmulator,
            Protocol.MC.LogLevel logLevel, Set<Filter> conditionFilter,
                                  boolean apiV2Upload, int videoBitrate, int imageQuality,
                                  boolean showTutorial) {
        this.logEmulator = logEmulator;
        this.logLevel = logLevel;
        this.conditionFilter = conditionFilter;
        this.apiV2Upload = apiV2Upload;
        this.videoBitrate = videoBitrate;
        this.imageQuality = imageQuality;
        this.showTutorial = showTutorial;
    }

    public static BootstrapConfiguration fromJSONObject(JSONObject jsonObject) {
        BootstrapConfiguration configuration;
        if (jsonObject == null) {
            configuration = getDefault();
        } else {
            boolean logEmulator =
                    jsonObject.optBoolean("log_emulator", DEFAULT_LOG_EMULATOR);
            // A missing logging_level passes null to LogLevel.fromString, which decides the
            // resulting level.
            Protocol.MC.LogLevel logLevel =
                    Protocol.MC.LogLevel.fromString(jsonObject.optString("logging_level", null));
            // A missing or non-object condition_filter gives an empty filter set, not getDefault's
            // three filters.
            Set<Filter> filters =
                    parseFilters(jsonObject.optJSONObject("condition_filter"));
            boolean apiV2Upload =
                    jsonObject.optBoolean("api_v2_uploads", DEFAULT_API_V2_UPLOAD);
            int videoBitrate =
                    jsonObject.optInt("video_bitrate", DEFAULT_ENCODING_BIT_RATE);
            int imageQuality =
                    jsonObject.optInt("image_quality", DEFAULT_IMAGE_COMPRESS_QUALITY);
            boolean showTutorial =
                    jsonObject.optBoolean("show_tutorial", DEFAULT_SHOW_TUTORIAL);

            configuration = new BootstrapConfiguration(logEmulator, logLevel, filters,
                    apiV2Upload, videoBitrate, imageQuality, showTutorial);
        }

        return configuration;
    }

    public static BootstrapConfiguration getDefault() {
        Set<Filter> defaultFilters = new LinkedHashSet<Filter>();
        defaultFilters.add(Filter.SCREEN);
        defaultFilters.add(Filter.LOCATION);
        defaultFilters.add(Filter.NETWORK);
        return new BootstrapConfiguration(DEFAULT_LOG_EMULATOR, Protocol.MC.LogLevel.INFO,
                defaultFilters, DEFAULT_API_V2_UPLOAD, DEFAULT_ENCODING_BIT_RATE,
                DEFAULT_IMAGE_COMPRESS_QUALITY, DEFAULT_SHOW_TUTORIAL);
    }

    /**
     * Check if a certain target logging level is at least the given one.<br/>
     * <br/>
     * If the target level's ordinal is not higher than
     * the ordinal of the level to check, it will return true; false otherwise.
     * @param target The target level
     * @param levelToCheck The level to check
     * @return True if the target level's ordinal is lower than or equal to the given level's, otherwise false
     */
    public static boolean isLevelAtLeast(String target, Protocol.MC.LogLevel levelToCheck) {
        // The result depends on LogLevel's declaration order, so reordering its constants changes
        // every answer.
        Protocol.MC.LogLevel logLevel = Protocol.MC.LogLevel.fromString(target);
        return logLevel.ordinal() <= levelToCheck.ordinal();
    }

    static Set<Filter> parseFilters(JSONObject json) {
        Set<Filter> filters = new LinkedHashSet<Filter>();
        if (json != null) {
            for (Filter filter : Filter.values()) {
                // A filter is enabled only when optBoolean reads its key as true; for example
                // {"screen":true,"power":false} gives {SCREEN}, and absent keys count as off.
                if (json.optBoolean(filter.getKey(), false)) {
                    filters.add(filter);
                }
            }
        }
        return filters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BootstrapConfiguration that = (BootstrapConfiguration) o;

        if (apiV2Upload != that.apiV2Upload) return false;
        if (imageQuality != that.imageQuality) return false;
        if (logEmulator != that.logEmulator) return false;
        if (logLevel != that.logLevel) return false;
        if (videoBitrate != that.videoBitrate) return false;
        if (showTutorial != that.showTutorial) return false;

        // Set.equals ignores iteration order, so sets built in different orders still compare
        // equal.
        return conditionFilter.equals(that.conditionFilter);

    }

    public Set<Filter> getConditionFilter() {
        return conditionFilter;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public Protocol.MC.LogLevel getMinLogLevel() {
        return logLevel;
    }

    public boolean getShowTutorial() {
        return showTutorial;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, with each boolean counted as 1 or 0.
        int result = logEmulator ? 1 : 0;
        result = 31 * result + logLevel.hashCode();
        result = 31 * result + conditionFilter.hashCode();
        result = 31 * result + (apiV2Upload ? 1 : 0);
        result = 31 * result + videoBitrate;
        result = 31 * result + imageQuality;
        result = 31 * result + (showTutorial ? 1 : 0);
        return result;
    }

    public boolean isApiV2Upload() {
        return apiV2Upload;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("log_emulator", logEmulator);
            // Writes the level's level field rather than its enum name.
            object.put("logging_level", logLevel.level);

            JSONObject filters = new JSONObject();
            // Only enabled filters are written, each as true; parseFilters treats absent keys as
            // off, so disabled filters need no entry.
            for (Filter filter : conditionFilter) {
                filters.put(filter.getKey(), true);
            }

            object.put("condition_filter", filters);
            object.put("api_v2_uploads", apiV2Upload);
            object.put("video_bitrate", videoBitrate);
            object.put("image_quality", imageQuality);
            object.put("show_tutorial", showTutorial);
        } catch (JSONException ignored) {}
        return object;
    }

    public enum Filter {
        SCREEN("screen"),
        POWER("power"),
        LOCATION("location"),
        NETWORK("networking"),
        TELEPHONY("telephony"),
        SYSTEM("system"),
        CUSTOM("custom");

        /**
         * Key used under condition_filter both when parsing and when serializing.
         */
        private String jsonKey;

        Filter(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public String getKey() {
            return jsonKey;
        }
    }

}
