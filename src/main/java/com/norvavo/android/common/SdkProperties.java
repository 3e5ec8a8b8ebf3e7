package com.norvavo.android.common;

import android.content.Context;

import com.norvavo.android.R;

/**
 * Provides access to the library ("SDK") version, exposed via the
 * "applause_library_version" resource.
 */
public class SdkProperties {

	Context context;

	public SdkProperties(Context context) {
		this.context = context;
	}

	/**
	 * Returns the version as a string.
	 */
	public String getRawVersion() {
		return context.getString(R.string.applause_library_version);
	}

	/**
	 * Returns the human-readable product name and version.
	 */
	public String getVersionName() {
		return getVersionName(getRawVersion());
	}

	/* package local */ String getVersionName(String rawVersion) {
		return context.getString(R.string.applause_library_name, rawVersion);
	}

	/**
	 * Returns a single integer version number derived from the raw version
	 * string by dropping the dots and the "-SNAPSHOT" and "-RC" suffixes.
	 *
	 * @return The version value
	 */
	public int getVersionNumber() {
		return parseVersion(getRawVersion());
	}

	/* package local */ int parseVersion(String version) {
		// Example: "1.2.3-SNAPSHOT" becomes 123. Versions can collide, since "1.10.0" and "11.0.0"
		// both give 1100. Any other non-digit left over makes parseInt throw
		// NumberFormatException.
		String numerical = version.replace(".", "").replace("-SNAPSHOT", "").replace("-RC", "");
		return Integer.parseInt(numerical);
	}

	@Override
	public String toString() {
		// Fails the same way as getVersionNumber when the raw version does not parse.
		return String.format("%s (%d)", getRawVersion(), getVersionNumber());
	}
}
