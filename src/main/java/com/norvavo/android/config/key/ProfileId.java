/*
 * Maps the numeric profile field of a key to a constant. fromString parses the text and returns
 * the constant with that value, so "2" gives BETA, while non-numeric or null text gives UNKNOWN.
 */
package com.norvavo.android.config.key;

public enum ProfileId {
    DEFAULT(0), SDK(1), BETA(2), UNKNOWN(-1);


    int value;

    ProfileId(int value) {
        this.value = value;
    }

    public static ProfileId fromString(String raw) {

        try {
            int rawInt = Integer.parseInt(raw);
            for (ProfileId profileId : values()) {
                if (profileId.value == rawInt) {
                    return profileId;
                }
            }
            return UNKNOWN;
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
}
