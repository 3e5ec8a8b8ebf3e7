/*
 * Provides the shared base for the app's screens. On create it takes the interview session and API
 * client from the registry singleton, points the client's context at itself and listens for the
 * screen turning off; on destroy it drops both and stops listening. The client's context field
 * decides which screen gets the foreground, background and screen-off callbacks, and onStart
 * claims it again for whichever screen becomes visible. Subclasses hook in through onEvent,
 * onBackground and onForegroundExtra, and isSessionExpired gives every screen the same timeout
 * dialog that leads to logout.
 */
package com.norralor.Record;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.Toast;

import com.norralor.Record.interview.AppRegistry;
import com.norralor.Record.interview.InterviewSession;
import com.norralor.Record.config.ApiClient;
import com.norralor.Record.config.ApiRequest;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.DialogHelper;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.OrientationHelper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public abstract class BaseActivity extends Activity {
	public ApiClient api;
	public InterviewSession appState;
	public boolean resumed = true;
	
	/**
	 * Treats the screen turning off as moving to the background, but only in the activity that
	 * currently holds the shared client's context, so screens lower in the stack ignore the
	 * broadcast.
	 */
	BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	        	if (BaseActivity.this == appState.apiClient.context) {
	        		onMovedToBackground();
	        	}
	        }
	    }
	};
	
	/*
	 * Methods
	 */
	
	public void bindSession() {
		// Must run before anything touches appState or api; onCreate calls it right after super.
		AppRegistry registry = AppRegistry.getInstance();
		appState = registry.appState;
		api = registry.apiClient;
		// Claims the shared client for this screen; onStart claims it again when the screen comes
		// back from another activity.
		api.context = this;
		
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Paired with the unregisterReceiver call in unbindSession, which onDestroy runs.
		registerReceiver(screenOffReceiver, filter);
	}

	/**
	 * After this, appState and api are null, so no hook or callback of this activity may use them
	 * once it is destroyed.
	 */
	public void unbindSession() {
		appState = null;
		api = null;
		
		unregisterReceiver(screenOffReceiver);
	}
	
	public void startActivityClearTop(Class target) {
		Intent intent = new Intent(this, target);
		// With CLEAR_TOP, an instance of target already in the task is brought forward and the
		// activities above it are finished, instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void applyTitle() {
		// Practice sessions always show the fixed practice title; real interviews show the title
		// held in the session state.
		if (appState.session.isPractice()) {
			setTitle(getResources().getString(R.string.practice_title));
		} else {
			setTitle(appState.title);
		}
	}
	
	/**
	 * Logs out unless the screen is the intro screen, or a preparation screen that has a camera
	 * check fragment. In every case it then returns to the auth screen.
	 */
	private void logoutIfNeeded(Activity activity) {
		if (!(activity instanceof IntroActivity)) {
			if (activity instanceof PreparationActivity) {
				if (((PreparationActivity)activity).cameraCheckFragment == null) {
					appState.onLogout();
				}
			} else {
				appState.onLogout();
			}
		}
		
		startActivityClearTop(AuthActivity.class);
	}
	
	/**
	 * Elapsed minutes are truncated. With a timeout of "30", a start 30 min 59 s ago gives
	 * diffInMin 30, which is not over 30, so the session is not expired; at 31 minutes it is.
	 * parseLong throws NumberFormatException on a non-numeric setting.
	 */
	public Boolean isSessionExpired(Date startTime, final Activity activity) {
		Date endTime = new Date();
		
		long sessionTimeout = Long.parseLong(appState.sessionTimeoutMinutes);
		long diffInMs = endTime.getTime() - startTime.getTime();
		 
		long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diffInMs);
		
		if (diffInMin > sessionTimeout){
			DialogHelper.buildDialog(this, 
									 getString(R.string.time_out_msg),
									 getString(R.string.btn_ok),
									 null,
									 new DialogInterface.OnClickListener() {
										 public void onClick(DialogInterface dialog, int id) {
										   	logoutIfNeeded(activity);
										 }
									 },
									 null
							).create().show();
			// Returns true at once while the dialog is still on screen; logout only happens when
			// OK is tapped, so callers must simply skip their own action.
			return true;
		} else {
			return false;
		}
	}
	
	public void openInterviewDetails() {
		startActivityClearTop(InterviewDetailsActivity.class);
	}
	
	public void exitInterview() {
		openInterviewDetails();
	}
	
	public void openPreparation() {
		startActivityClearTop(PreparationActivity.class);
	}
	
	public void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package string must match the application id, or the settings screen opens for a
		// different app.
		Uri uri = Uri.parse("package:com.norralor.Record");
		intent.setData(uri);
		startActivity(intent);
	}
	
	/*
	 * Callbacks
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindSession();
		
		// When no API key is in memory, every screen except code check tries to reload the stored
		// login. Every screen other than interview details then finishes and opens interview
		// details, even if the reload worked.
		if (!(this instanceof CodeCheckActivity) && appState.apiKey == null) {
			try {
				appState.loadLogin();
			} catch (JSONException ex) {
				AppLogger.log("debug", "Failed to reload interview details, " + ex.getMessage(), ex);
			}
			
			if (!(this instanceof InterviewDetailsActivity)) {
				finish();
				openInterviewDetails();
			}
		}
		
		// Still runs after finish() above, and so does a subclass's onCreate after super returns,
		// so subclasses must cope with being finished.
		OrientationHelper.applyPortraitIfNeeded(this);
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// The action bar is tinted with the session's colour int.
			ColorDrawable bg = new ColorDrawable(appState.color);
			actionBar.setBackgroundDrawable(bg);
		}
		
		AppLogger.logVerbose("life_cycle", "global (0) onCreate - " + getLocalClassName());
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.wrap(newBase));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindSession();
		
		AppLogger.logVerbose("life_cycle", "global (5') onDestroy - " + getLocalClassName());
	}
	
	@Override
	protected void onPause() {
    	super.onPause();
    	// resumed is false from onPause until onResume; onEvent shows toasts only while it is
    	// true, and RecordActivity reads it before super.onResume to tell a return apart from the
    	// first start.
    	resumed = false;
    	
    	AppLogger.logVerbose("life_cycle", "global (3) onPause - " + getLocalClassName());
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		AppLogger.logVerbose("life_cycle", "global (5) onRestart - " + getLocalClassName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		resumed = true;
		
		AppLogger.logVerbose("life_cycle", "global (2) onResume - " + getLocalClassName());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		AppLogger.logVerbose("life_cycle", "global onSaveInstanceState - " + getLocalClassName());
	}
	
	@Override 
	protected void onStart() {
		super.onStart();
		
		// Reclaims the client's context so the application-level foreground and background
		// callbacks reach the screen that is now visible.
		api.context = this;
		
		AppLogger.logVerbose("life_cycle", "global (1) onStart - " + getLocalClassName());
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        
        AppLogger.logVerbose("life_cycle", "global (4) onStop - " + getLocalClassName());
    }
	
	/*
	 * Event handlers
	 */
	
	public void onEvent(String event) {
		// Upload progress events are left out of the debug log; every other event is logged.
		if (!"com.norralor.Record.video_file_upload_progress".equals(event)) {
			AppLogger.log("debug", event);
		}
		
		if (resumed) {
			if ("com.norralor.Record.network_error".equals(event)) {
				Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
			} else if("com.norralor.Record.timeout_error".equals(event)) {
				Toast.makeText(this, R.string.connection_timeout, Toast.LENGTH_LONG).show();
			} else if ("com.norralor.Record.request_error".equals(event) && ApiRequest.apiKey != null) {
				Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show();
			} else if ("com.norralor.Record.interview_deleted_error".equals(event)) {
				Toast.makeText(this, R.string.error_deleted_interview, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void onMovedToBackground() {
		AppLogger.log("debug", "mv_to_bg");
		
		// Code check, auth and intro screens skip the save-and-close; all screens still get the
		// onBackground hook afterwards.
		if (!(this instanceof CodeCheckActivity) && !(this instanceof AuthActivity) && !(this instanceof IntroActivity)) {
			appState.saveAndClose();
		}
		
		onBackground();
	}
	
	public void onForegroundExtra() {}
	
	public void onBecameForeground() {
		AppLogger.log("debug", "mv_to_fg");
		
		// A failing subclass hook is logged, so the interruption report below still goes out.
		try {
			onForegroundExtra();
		} catch (Exception ex) {
			AppLogger.log("debug", "Failed to return to fg, " + ex.getMessage(), ex);
		}
		
		// RecordActivity sends its own interruption codes with the question id; other screens,
		// except code check, send code 2 with "no_id".
		if (!(this instanceof RecordActivity) && !(this instanceof CodeCheckActivity)) {
			api.sendInterruption(2, "no_id");
			AppLogger.logVerbose("debug", "global: send interruption request on return to foreground");
		}
	}
	
	public void onBackground() {}
	
	/*
	 * Menu handlers
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;

	    // Sending the up button to onBackPressed lets subclass back handling, such as
	    // RecordActivity's confirmation dialog or UploadActivity's expiry check, apply to it too.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // The action bar's up button behaves like back
	            this.onBackPressed();
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	} 
}
