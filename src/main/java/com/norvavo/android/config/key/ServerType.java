/*
 * Maps the numeric server type field of a key to a constant. "0" gives SAAS and "1" gives
 * ON_PREMISE. Any other number, non-numeric text or null gives UNKNOWN, either through no match or
 * a parse failure.
 */
package com.norvavo.android.config.key;

public enum ServerType {
    SAAS(0), ON_PREMISE(1), UNKNOWN(-1);

    int value;

    ServerType(int value) {
        this.value = value;
    }

    public static ServerType fromString(String string) {
        try {
            int rawInt = Integer.parseInt(string);
            for (ServerType serverType : values()) {
                if (serverType.value == rawInt) {
                    return serverType;
                }
            }
            return UNKNOWN;
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
}
