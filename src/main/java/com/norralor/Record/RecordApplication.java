package com.norralor.Record;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.norralor.Record.interview.AppRegistry;
import com.norralor.Record.config.ApiClient;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.interview.InterviewSession;

import java.util.Timer;
import java.util.TimerTask;

public class RecordApplication extends Application {
	public ApiClient apiClient;
	public InterviewSession appState;
	private static RecordApplication instance;
	
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}
	
	@Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ForegroundTracker());
        instance = this;

        AppLogger.logVerbose("life_cycle", "application_created");
        
        appState = new InterviewSession(this);
		apiClient = new ApiClient(appState);
		appState.apiClient = apiClient;

		AppRegistry registry = AppRegistry.getInstance();
		registry.appState = appState;
		registry.apiClient = apiClient;
		
		com.a.a.a.a.a(this, "YOUR_ACCESS_TOKEN", "Production");
	}
	
	private final class ForegroundTracker implements ActivityLifecycleCallbacks {
        // The number of started activities for this process, used for
        // determining if the process is in the foreground or not.
        private int startedActivities = 0;
        
        // Timer and TimerTask to control their creation and cancelation
        private Timer timer;
        private TimerTask timerTask;

        public void onActivityCreated(Activity activity, Bundle bundle) {}
        public void onActivityDestroyed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle 
        bundle) {}

        public void onActivityStarted(Activity activity) {
            if (startedActivities == 0) {
            	// It's foreground and we should stop both, the timer and the timerTask
            	if (timerTask != null) {
            		timerTask.cancel();
            	}
            	
            	if (timer != null) {
            		timer.cancel();
            	}
            	
            	if (apiClient.context != null && timer == null) {
                    apiClient.context.onBecameForeground();
            	}
            }
            startedActivities++;
        }

        public void onActivityStopped(Activity activity) {
        	startedActivities--;
            if (startedActivities == 0) {
            	// We count 1000 msecs to see if the app returns from the background or not
            	timer = new Timer();
            	timerTask = new TimerTask() {

					@Override
					public void run() {
	            		if (apiClient.context != null) {
	                    	apiClient.context.onMovedToBackground();
	            		}
	            		
	            		// Then we clean the vars
	            		timer = null;
	            		timerTask = null;
					}
            	};
            	timer.schedule(timerTask, 1000);
            }
        }
	}
}
