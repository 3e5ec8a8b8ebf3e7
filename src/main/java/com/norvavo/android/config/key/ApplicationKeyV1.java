/*
 * Parses a version 1 key made of five parts joined by "g": version, app key, server type, profile
 * id and checksum. isValid checks every part, rejects an on-premise key that still uses the
 * default server URL, and verifies the checksum. apply then enables beta mode for the beta
 * profile.
 */
package com.norvavo.android.config.key;

import android.text.TextUtils;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.log.LibLog;

public class ApplicationKeyV1 extends ApplicationKey {

    /**
     * Long.toHexString produces only 0-9 and a-f, so this separator never occurs inside the
     * checksum part.
     */
    final static String NEW_KEYS_SEPARATOR = "g";

    /**
     * These two fields are set as a side effect of isValid, so apply sees UNKNOWN unless isValid
     * ran first.
     */
    ServerType serverType = ServerType.UNKNOWN;
    ProfileId profileId = ProfileId.UNKNOWN;

    public ApplicationKeyV1(Configuration configuration) {
        super(configuration);
    }

    @Override
    public boolean isValid() {
        // For example, "1gAPPg0g2gabc" gives version 1, profile 2 (BETA) and server 0 (SAAS).
        // Evaluation stops at the first failing check, so serverType stays UNKNOWN when the
        // profile is unknown.
        if (TextUtils.isEmpty(configuration.apiKey) ||
                extractVersion() != 1 ||
                (profileId = extractProfileId()) == ProfileId.UNKNOWN ||
                (serverType = extractServerType()) == ServerType.UNKNOWN) {
            return false;
        }
        if (serverType == ServerType.ON_PREMISE && "https://sdk.vendor.example".equals(configuration.serverURL)) {
            LibLog.log("ON_PREMISE server type requires server URL different than https://sdk.vendor.example");
            return false;
        }
        return validateChecksum(configuration.apiKey, extractChecksum());
    }

    @Override
    public void apply() {
        if (profileId == ProfileId.BETA) {
            if (serverType == ServerType.SAAS) {
                configuration.serverURL = "https://beta.vendor.example";
            }
            configuration.betaEnabled = true;
        }
    }

    public String[] split() {
        // String.split drops trailing empty parts, so a key ending in "g" yields fewer than five
        // parts and every extractor rejects it.
        return configuration.apiKey == null ? new String[0] : configuration.apiKey.split(NEW_KEYS_SEPARATOR);
    }

    ProfileId extractProfileId() {
        String[] parts = split();
        if (parts.length != 5) {
            return ProfileId.UNKNOWN;
        }
        return ProfileId.fromString(parts[3]);
    }

    ServerType extractServerType() {
        String[] parts = split();
        if (parts.length != 5) {
            return ServerType.UNKNOWN;
        }
        return ServerType.fromString(parts[2]);
    }

    String extractAppKey() {
        String[] parts = split();
        if (parts.length != 5) {
            return null;
        }
        return parts[1];
    }

    String extractChecksum() {
        String[] parts = split();
        if (parts.length != 5) {
            return null;
        }
        return parts[4];
    }

    int extractVersion() {
        String[] parts = split();
        if (parts.length != 5) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    boolean validateChecksum(String apiKey, String checksum) {
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(checksum)) {
            return false;
        }
        // Every occurrence of the checksum is removed before hashing. For "1gAPPg0g2gabc" the hash
        // is taken of "1gAPPg0g2g", and its lowercase hex must equal "abc" exactly.
        return checksum.equals(checksumAdler32(apiKey.replace(checksum, "")));
    }
}
