package com.norvavo.android.logic;

/**
 * Status of an identify call, matched to names case-insensitively.
 */
public enum IdentifyResult {
    OK,
    OFFLINE,
    BAD_REQUEST,
    BAD_APPLICATION,
    BAD_MODE,
    BAD_LIBRARY,
    BAD_ENVIRONMENT,
    APPLICATION_INACTIVE,
    BAD_TIMESTAMP,
    INTERNAL_ERROR,
    UNKNOWN;

    /**
     * Never returns null: null, "" or an unlisted name gives UNKNOWN.
     */
    public static IdentifyResult fromString(String value) {
        if (value != null) {
            for (IdentifyResult result : IdentifyResult.values()) {
                if (value.equalsIgnoreCase(result.name())) {
                    return result;
                }
            }
        }

        return UNKNOWN;
    }
}
