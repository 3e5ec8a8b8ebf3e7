/*
 * Runs the recording screen for each question. After the record view's first layout, a fresh run
 * starts the interview through the API, or in practice moves straight to the first question; a
 * rebuilt screen just redraws. Each question has a reading phase and then a recording phase. Both
 * are timed by a one-second Timer countdown in session.secondsLeft, which taps the record button
 * itself when it reaches zero. Pausing cancels the countdown and releases the camera. Resuming
 * attaches a new preview and, after a pause, either resumes the question or sends real interviews
 * back to interview details.
 */
package com.norralor.Record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.norralor.Record.interview.InterviewState;
import com.norralor.Record.interview.Question;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.DialogHelper;
import com.norralor.Record.util.OrientationHelper;
import com.norralor.Record.views.CameraPreview;
import com.norralor.Record.views.RecordView;

import java.util.Timer;
import java.util.TimerTask;

public class RecordActivity extends BaseActivity {
	private Timer timer;
	private CountdownTask countdownTask;
	
	private InterviewState session;
	private Question question;	
	private RecordView recordView;
	/**
	 * Set by the first global layout; the return-to-foreground path only restarts media and
	 * countdowns once this is true.
	 */
	private boolean laidOut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		laidOut = false;
		setContentView(R.layout.activity_record);
		applyTitle();
		session = appState.session;
		// With no queue, no question, view, timer or layout listener is set up.
		if (session.getQueue() != null) {			
			question = session.getCurrent();
			recordView = (RecordView) findViewById(R.id.record_view);			
			if (appState.session.isPractice()) {
				findViewById(R.id.practice_notice).setVisibility(View.VISIBLE);
				// The top padding leaves room for the practice notice shown above the record view.
				recordView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.preparation_practice_notice_height_big), 0, 0);
				recordView.hasPracticeNotice = true;
			}
			recordView.attach(this, appState.session.getQueueSize(), !OrientationHelper.rotationEnabled);
			// One Timer per activity; onDestroy cancels it, and each countdown is a task scheduled
			// on it.
			timer = new Timer();
			// The listener runs once and removes itself, because sizes are only known after
			// layout.
			recordView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}
	
	/*
	 * Callbacks
	 */
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		question = null;
		countdownTask = null;
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (recordView != null) {
			recordView.releaseView();
		}
		recordView = null;
		session = null;
	}
	
	@Override
	protected void onPause() {
		try {
			// Countdowns stop while paused; a return restarts them from session.secondsLeft, which
			// still holds the remaining seconds.
			cancelCountdown();
			releaseHardware();
		} catch (Exception ex) {
			AppLogger.log("debug", "Failed to release hardware, " + ex.getMessage(), ex);
			Toast.makeText(this, "Error = " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		try {
			CameraPreview preview = new CameraPreview(this, recordView);
			appState.controller.attachView(preview);
			recordView.addPreview(preview);
		} catch (Exception ex) {
			AppLogger.log("debug", "Failed to initialize hardware, " + ex.getMessage(), ex);
			Toast.makeText(this, "Error = " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
		// resumed still holds false from onPause because super.onResume sets it later. On the
		// first resume after creation it is still at its initial true, so this path is skipped.
		if (!resumed) {
			onReturnToForeground();
		}
		
		super.onResume();
	}
	
	/*
	 * Lifecycle callbacks 
	 */
	
	private void onReturnToForeground() {
		// In a real interview the return either reports interruption code 0 for the question, when
		// clearInterview is set, or leaves for interview details and stops here.
		if (!session.isPractice()) {
			if (appState.clearInterview) {
				api.sendInterruption(0, question.id);
				AppLogger.logVerbose("debug", "RecordActivity: send interruption request on return to foreground");
			} else {
				openInterviewDetails();
				AppLogger.log("debug", "RecordActivity: return to Interview Details on return to foreground with disabled interruptions");
				return;
			}
		}
		
		AppLogger.logVerbose("debug", "return to foreground");
		if (laidOut) {
			// If reading was interrupted, reading starts again with the remaining seconds. If
			// recording was interrupted, the current question starts again from reading, or the
			// flow moves on when there is no current question.
			if (session.reading) {
				question.answer.markEvent(0);
				if (session.secondsLeft >= 0) {
					startCountdown(session.secondsLeft);
				}
			} else {
				if (session.getCurrent() == null) {
					openNextScreen();
				} else {
					beginInterview();
				}
			}
			recordView.resumeMedia();
		}
	}
	
	/*
	 * Local events
	 */
	@Override
	public void onEvent(String event) {
		super.onEvent(event);
		if (event.equalsIgnoreCase("com.norralor.Record.start_request_success")) {
			// A session in the practiced state is promoted to started before moving to the first
			// question.
			if (session.getState().equalsIgnoreCase("com.norralor.Record.interview_state_practiced")) {
				session.setState("com.norralor.Record.interview_state_started");
			}
			openNextScreen();
		} else if (event.equalsIgnoreCase("com.norralor.Record.interview_closed")) {
			AppLogger.log("debug", "start request: interview closed");
			openInterviewDetails();
		} else if (event.equalsIgnoreCase("com.norralor.Record.request_error")) {
			Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show();
			openInterviewDetails();
		}
	}
	
	/*
	 * Other callbacks
	 */
	
	@Override
	public void onBackground() {
		// Background interruptions are reported with code 1 for real interviews. The media reset
		// is posted to the UI thread because this can run from the application's Timer thread or
		// from a broadcast.
		if (!session.isPractice()) {
			api.sendInterruption(1, question.id);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recordView.resetMedia(false);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Real interviews ask for confirmation; choosing exit resets media with true and goes to
		// interview details. Practice leaves at once.
		if (!session.isPractice()) {
			DialogHelper.buildDialog(this, 
					getString(R.string.record_back_btn_alert), 
					getString(R.string.record_alert_exit), 
					getString(R.string.record_alert_cancel), 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							AppLogger.log("debug", "interrupt_back_btn");
							recordView.resetMedia(true);
							openInterviewDetails();
						}
					}, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).create().show();
		} else {
			openInterviewDetails();
		}
	}
	
	/*
	 * Local methods
	 */
	public void startCountdown(int seconds) {
		// Replaces any running countdown; the first tick comes after one second, then one every
		// second.
		cancelCountdown();
		session.secondsLeft = seconds;
		countdownTask = new CountdownTask();
		timer.schedule(countdownTask, 1000, 1000);
	}
	
	public void openNextScreen() {
		// moveNext false means no questions are left: practice goes to playback, a real interview
		// to uploading.
		if (session.moveNext()) {
			beginInterview();
		} else {
			if (session.isPractice()) {
				startActivity(new Intent(this, PlayerActivity.class).putExtra("activity", "record_activity"));
			} else {
				startActivity(new Intent(this, UploadActivity.class));
			}
		}
	}
	
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override public void onGlobalLayout() { 
			laidOut = true;
			// A secondsLeft of -1 marks a run that has not started yet; any other value redraws
			// the current question with its remaining time.
			if (session.secondsLeft == -1) {
				if (session.isPractice()) {
					openNextScreen();
				} else {
					api.startInterview();
				}
			} else {
				refreshView();
			}
			recordView.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
		}
	};
	
	private void refreshView() {
		// Instructions appear only on the first practice question (order 0).
		if (session.isPractice() && question.order == 0) {
			recordView.createInstructions();
		} else {
			recordView.removeInstructions();
		}
		
		recordView.setAnimated(!OrientationHelper.rotationEnabled);
		recordView.showQuestion(question, session.secondsLeft);
	}
	
	public void beginInterview() {
		session.reading = true;
		
		// Rotation is free while reading, unless the app is portrait-only; lockOrientation fixes
		// it once recording starts.
		if (!getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		
		question = session.getCurrent();
		question.answer.markEvent(0);
		// The reading phase counts down from the question's readTime; it is started by the layout,
		// a return or openNextScreen.
		session.secondsLeft = question.readTime;
		
		AppLogger.log("debug", "rd_" + question.order + "_" + question.id);
		
		refreshView();
	}

	private void lockOrientation() {
		// Locks to the current orientation family; the sensor variants still let the device flip
		// 180 degrees.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
	
	private void cancelCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
	
	private void releaseHardware() {
		AppLogger.log("debug", "release_hw");
		
		// The camera is released only outside the reading phase; the preview is always cleared and
		// detached, and onResume attaches a new one.
		if (!session.reading) {
			appState.controller.releaseCamera();
		}
		
		recordView.clearPreview();
		appState.controller.detachView();
	}
	
	/*
	 * On click callbacks
	 */
	public void onRecordBtn(View view) {
		// Start recording
		if (session.reading) {
			// A tap while reading starts recording for question.time seconds and leaves the
			// reading phase.
			startCountdown(question.time);
			recordView.startRecording(session.secondsLeft);
			session.reading = false;
			
			lockOrientation();
			
			AppLogger.log("debug", "rec_s_" + question.order + "_" + question.id);
			
			appState.handleRecordEvent(question);
		
		// Go to next screen
		} else if (session.hasCurrent()) {
			// A tap while recording, or the countdown hitting zero, stops the countdown and passes
			// the seconds left to goToStep. Only the first question of a real interview also
			// creates a snapshot.
			cancelCountdown();
			
			AppLogger.log("debug", "rec_c_" + question.order);
			
			recordView.hideQuestion();
			
			appState.goToStep(session.secondsLeft);
			
			if (question.order == 0 && !session.isPractice()) {
				appState.createSnapshot();
			}
		}
	}
	
	/*
	 * Helper classes
	 */
	class CountdownTask extends TimerTask {
		public void run() {
			// Runs on the Timer thread and posts view updates to the UI thread. The session null
			// check covers a tick posted just before onDestroy cleared the fields.
			if (session.secondsLeft > 0) {
				session.secondsLeft--;
				runOnUiThread(new Runnable() {
					public void run() {
						if (session != null) {
							recordView.onTimerTick(session.secondsLeft);
						}
					}
				});
			} else {
				// At zero the task cancels itself and acts like a record-button tap on the UI
				// thread.
				cancel();
				runOnUiThread(new Runnable() {
					public void run() {
						// Skipped when a tap, a pause or the destroy cancelled this countdown first.
						if (countdownTask == CountdownTask.this) {
							onRecordBtn(null);
						}
					}
				});
			}
		}
	}
}
