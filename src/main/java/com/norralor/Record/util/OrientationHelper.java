package com.norralor.Record.util;

import android.content.pm.ActivityInfo;

import com.norralor.Record.R;
import com.norralor.Record.BaseActivity;

public final class OrientationHelper {
	
	public static boolean locked = false;

	public static void enableRotation(BaseActivity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		locked = true;
	}

	public static void releaseRotation(BaseActivity activity) {
		locked = false;
		applyPortraitIfNeeded(activity);
	}

	public static void applyPortraitIfNeeded(BaseActivity activity) {
		if (activity.getResources().getBoolean(R.bool.portrait_only) && !locked)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
