/*
 * Shows per-question upload progress, then the options that follow the upload. onCreate builds one
 * row per question, marks the rows already uploaded and picks the current row; upload events move
 * progress along the rows. When no uploads remain, the list is replaced by practice or interview
 * options. The session start time survives trips to the background, and each option button and
 * back press first check it with isSessionExpired.
 */
package com.norralor.Record;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.Record.interview.Question;
import com.norralor.Record.util.DialogHelper;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.views.QuestionUploadView;

import java.util.ArrayList;
import java.util.Date;

public class UploadActivity extends BaseActivity {
	private LinearLayout container;
	private ArrayList<QuestionUploadView> items;
	private QuestionUploadView currentItem;
	private LinearLayout warningView;
	private Date startTime;
	private boolean listPopulated = false;
	private Date resumeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_upload);
		applyTitle();
		
		container = (LinearLayout) findViewById(R.id.container);
		items = new ArrayList<QuestionUploadView>();
		TextView headerText = (TextView) findViewById(R.id.upload_activity_header);
		
		if (appState.session.isPractice()) {
			headerText.setText(R.string.selection_practice_top_message);
		} else {
			String language = LocaleHelper.getLanguageCode(this);
			// For Japanese the company name comes before the title; other languages put the title
			// first.
			if (language.equals("ja")) {
				headerText.setText(getString(R.string.interview_top_msg_your) + " " 
			+ appState.companyName + " " + getString(R.string.interview_top_msg_interview_for) + " " + appState.title + " " + getString(R.string.interview_top_msg_complete));
			} else {
				headerText.setText(getString(R.string.interview_top_msg_your) + " " + appState.title + " " + getString(R.string.interview_top_msg_interview_for) + " "+ appState.companyName + " " + getString(R.string.interview_top_msg_complete));
			}
		}
		
		warningView = (LinearLayout) findViewById(R.id.upload_activity_warning);
		
		Button close = (Button) warningView.findViewById(R.id.close_btn);
		
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				warningView.setVisibility(View.INVISIBLE);
			}
		});
		
		// While uploads remain, the up button is hidden so the upload list can't be left through
		// the action bar.
		if (appState.session.hasMore()) {
			updateActionBar(true);
			
			populateUploads();
			
			Question last = appState.session.getLast();
			if (last == null) {
				currentItem = items.get(0);
			} else {
				// Rows are looked up by position, so this relies on question order matching list
				// position: if the last uploaded question has order 2, the current row is
				// items.get(3), shown as row 4.
				currentItem = items.get(last.order + 1);
			}
			
			appState.updateView();
		} else {
			showPostUpload();
		}
	}
	
	private void updateActionBar(boolean uploading) {
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setHomeButtonEnabled(!uploading);
			ab.setDisplayHomeAsUpEnabled(!uploading);
			ab.setDisplayShowHomeEnabled(!uploading);
		}
	}
	
	@Override
	public void onEvent(String event) {
		super.onEvent(event);
		
		if ("com.norralor.Record.video_file_upload_progress".equals(event)) {
			// Progress is read from the client's uploadProgress field, not from the event itself.
			currentItem.setProgress(api.uploadProgress);
		} else if ("com.norralor.Record.video_file_uploaded".equals(event)) {
			// Check if there is a next question
			if (!appState.session.hasMore()) {
				updateActionBar(false);
				
				container.removeAllViews();
				showPostUpload();
			} else {
				currentItem.markComplete();
				// The next question's order picks its row, by the same order-equals-position rule
				// as in onCreate.
				currentItem = items.get(appState.session.getNext().order);
			}
		} else if ("com.norralor.Record.video_file_network_error".equals(event)) {
			DialogHelper.buildDialog(this, 
					getString(R.string.uploading_no_network), 
					getString(R.string.uploading_btn_try_again), 
					null, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							appState.updateView();
							dialog.cancel();
						}
					}, 
					null).create().show();
		}
	}
	
	@Override
	public void onMovedToBackground() {
		super.onMovedToBackground();
		// Keeps the start time so the next onStart restores it instead of restarting the timeout
		// clock.
		resumeTime = startTime;
	}
	
	public void populateUploads() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for (Question q : appState.session.getQuestions()) {
			QuestionUploadView view = new QuestionUploadView(this, q.order + 1);
			container.addView(view, lp);
			items.add(view);
			
			// Rows up to and including the last uploaded order are marked complete; the next
			// question's row shows the current progress.
			if (appState.session.getLast() != null && appState.session.getLast().order >= q.order) {
				view.markComplete();
			} else if (appState.session.getNext() == q) {
				view.setProgress(api.uploadProgress);
			}
		}
		
		// While this is true, back presses do nothing.
		listPopulated = true;
	}
	
	public void showPostUpload() {		
		warningView.setVisibility(View.INVISIBLE);
		// Clearing this lets the back button leave again once the options are shown.
		listPopulated = false;
		
		if (appState.session.isPractice()) {
			appState.markPracticed();
			showPracticeOptions();
		} else {
			showInterviewOptions();
		}
	}
	
	public void showPracticeOptions() {
		View options = getLayoutInflater().inflate(R.layout.selection_practice, container, false);
		container.addView(options);

		
		TextView reviewText = (TextView) findViewById(R.id.button_review);
		reviewText.setText(getString(R.string.btn_practice_review));
		
		TextView reRecordText = (TextView) findViewById(R.id.button_again);
		reRecordText.setText(getString(R.string.btn_practice_rerecord));
		
		String language = LocaleHelper.getLanguageCode(this);
		// Polish and Russian labels get a smaller text size on both buttons.
		if (language.equals("pl") || language.equals("ru")) {
			reviewText.setTextSize(12);
			reRecordText.setTextSize(12);
		}
	}
	
	public void showInterviewOptions() {
		api.sendTechLog();
		
		LinearLayout options = (LinearLayout) getLayoutInflater().inflate(
				R.layout.selection_interview, container, false);
		
		// The review button is removed unless the session allows interview playback.
		if (!appState.playbackInterview) {
			Button reviewBtn = (Button) options.findViewById(R.id.review_btn);
			options.removeView(reviewBtn);
		}
		
		container.addView(options);

		TextView message = (TextView) findViewById(R.id.message);
		
		message.setText(getString(R.string.selection_interview_message_1) + " " + appState.companyName + " " + getString(R.string.selection_interview_message_2));
	}
	
	/*
	 * Navigation events
	 */
	
	@Override
	public void onBackPressed() {
		// Back leaves for interview details only when the session has not expired and the upload
		// list is not showing.
		if (!isSessionExpired(startTime, this) && !listPopulated) {
			openInterviewDetails();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A null resumeTime starts a fresh clock. Otherwise the time kept by onMovedToBackground
		// is reused, so time spent in the background still counts toward expiry.
		if (resumeTime == null)
			startTime = new Date();
		else 
			startTime = resumeTime;
	}
	
	/*
	 * Button events
	 */
	
	public void onLogout(View view) {
		// Logs out without conditions, unlike logoutIfNeeded in the base class.
		appState.onLogout();
		
		Intent intent = new Intent(this, AuthActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	}
	
	public void onPracticeAgain(View view) {
		if (!isSessionExpired(startTime, this)) {
			appState.session.resetIterator();
			api.startPracticeQuestions();
			
			openPreparation();
		}
	}
	
	public void onReview(View view) {
		if (!isSessionExpired(startTime, this)) {
			// Clearing the kept time means the clock restarts when the screen is shown again after
			// playback.
			resumeTime = null;
			Intent intent = new Intent(this, PlayerActivity.class);
			
			intent.putExtra("activity", "upload_activity");
			
			startActivity(intent);
		}
	}
	
	public void onStartInterview(View view) {
		if (!isSessionExpired(startTime, this)) {
			// Switches the session from practice to the real interview before reopening
			// preparation.
			appState.session.startInterviewMode();
			openPreparation();
		}
	}	
}
