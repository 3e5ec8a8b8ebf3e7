/*
 * Parses the server's logging permission case-insensitively; null or unrecognized text becomes
 * NONE. Only FULL allows logging, reporting and shaking, while DONT_LOG and NONE deny all three.
 */
package com.norvavo.android.protocol.model;

public enum Permission {
    FULL, DONT_LOG, NONE;

    public static Permission fromString(String value) {
        if (value != null) {
            for (Permission permission : Permission.values()) {
                if (value.equalsIgnoreCase(permission.name())) {
                    return permission;
                }
            }
        }
        return NONE;
    }

    public boolean canLog() {
        return this.equals(FULL);
    }

    public boolean canReport() {
        return this.equals(FULL);
    }

    public boolean canShake() {
        return this.equals(FULL);
    }
}
