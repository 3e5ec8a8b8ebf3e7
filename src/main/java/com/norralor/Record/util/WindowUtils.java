/*
 * Window helpers for a BaseActivity: reading the display size, adding and removing overlay views
 * through the WindowManager, and switching fullscreen together with the action bar. Leaving
 * fullscreen also recreates an InterviewDetailsActivity when the portrait_only resource is false.
 */
package com.norralor.Record.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norralor.Record.InterviewDetailsActivity;
import com.norralor.Record.R;
import com.norralor.Record.BaseActivity;

public final class WindowUtils {

	public static Point getScreenSize(BaseActivity ctx) {
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// The size is the area in pixels available to the app, which can leave out system bars.
		display.getSize(size);
		return size;
	}
		
	public static void addOverlay(View v, BaseActivity ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // The translucent pixel format lets see-through parts of the overlay show the activity
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(v, params);
	}

	public static void removeOverlay(View v, BaseActivity ctx) {
        WindowManager mWindowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        // The view is detached immediately. v must be the same view that addOverlay added.
        mWindowManager.removeViewImmediate(v);
	}

	public static void exitFullscreen(BaseActivity ctx) {
		ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ctx.getActionBar().show();
		// restore orientation if required
		if (ctx instanceof InterviewDetailsActivity) {
			if (!ctx.getResources().getBoolean(R.bool.portrait_only)) {
				ctx.recreate();
			}
		}
	}
	
	public static void enterFullscreen(BaseActivity ctx) {
		ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ctx.getActionBar().hide();
	}
}
