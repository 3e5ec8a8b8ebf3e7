/*
 * Locks activities to portrait when the portrait_only resource is true, unless rotation has been
 * enabled through the shared static flag. enableRotation unlocks the orientation. releaseRotation
 * clears the flag and applies the lock again.
 */
package com.norralor.Record.util;

import android.content.pm.ActivityInfo;

import com.norralor.Record.R;
import com.norralor.Record.BaseActivity;

public final class OrientationHelper {
	
	public static boolean rotationEnabled = false;

	public static void enableRotation(BaseActivity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		rotationEnabled = true;
	}

	public static void releaseRotation(BaseActivity activity) {
		rotationEnabled = false;
		applyPortraitIfNeeded(activity);
	}

	public static void applyPortraitIfNeeded(BaseActivity activity) {
		// Both conditions must hold. Otherwise the current requested orientation is left
		// unchanged.
		if (activity.getResources().getBoolean(R.bool.portrait_only) && !rotationEnabled)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
