/*
 * Holds an app's name, Version and API key, and getFullName joins the name and version name for
 * display.
 */
package com.norvavo.android.common;

import com.norvavo.android.protocol.model.Version;

public class AppInfo {

    private String name;
    private Version version;
    private String apiKey;

    public AppInfo(String name, Version version, String apiKey) {
        this.name = name;
        this.version = version;
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getFullName() {
        String name = this.name;
        String version = this.version.getName();
        // Version text is appended only when it is non-empty: name "Demo" with version name "2.1"
        // gives "Demo 2.1", and with "" gives "Demo".
        if (version.length() > 0) {
            name += " " + version;
        }
        return name;
    }

    public String getName() {
        return name;
    }

    public Version getVersion() {
        return version;
    }
}
