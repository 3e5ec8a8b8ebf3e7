/*
 * Shows the details of one interview session and sends the candidate to the next step that fits
 * the session's state. If no user id is set at creation, it asks the api for the details and
 * covers the screen with a progress overlay; the "interview_initialised" event then fades the
 * overlay, fills the views, sets up the buttons and may warn a blacklisted user. Each onStart
 * fills the details again when a user id is known, sets up the buttons, and starts or resumes the
 * session clock in startDate. Every button listener checks that clock with isSessionExpired before
 * it switches the session mode and opens the next screen. An intro video player, with a playlist
 * when there are several videos, is built once and rebuilt when the connection comes back after a
 * loss.
 */
package com.norralor.Record;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.check.InternetCheckListener;
import com.talvovan.check.InternetChecker;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.views.InterviewDetailView;
import com.norralor.Record.views.PlaylistView;
import com.norralor.Record.views.player.Player;

import java.util.Date;

/**
 * Implements InternetCheckListener so that onInternetChecked gets connection changes once onStart
 * registers this instance with the shared checker.
 */
public class InterviewDetailsActivity extends BaseActivity implements InternetCheckListener {

    /**
     * Taken from InternetChecker.getInstance() on each onStart; this relies on
     * InternetChecker.init having run in onCreate.
     */
    private InternetChecker internetChecker;

    /**
     * Runs for the continue or start-interview label in the started and practiced states, and is
     * the interview button's first listener in onCreate. It disables only the interview button, so
     * a repeated tap while the next screen opens finds it disabled; onStop enables it again.
     */
    private View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only when isSessionExpired returns false is the session mode switched and
            // PreparationActivity opened.
            if (!isSessionExpired(startDate, activity)) {
                interviewButton.setEnabled(false);
                appState.session.startInterviewMode();
                startActivity(new Intent(InterviewDetailsActivity.this, PreparationActivity.class));
            }
        }
    };
    /**
     * Attached to the practice button, and to the interview button as "get started" in the default
     * state. Unlike the other listeners, it disables both buttons before the expiry check.
     */
    private View.OnClickListener practiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setButtonsEnabled(false);
            if (!isSessionExpired(startDate, activity)) {
                appState.session.startPracticeMode();
                startActivity(new Intent(InterviewDetailsActivity.this, PreparationActivity.class));
            }
        }
    };
    /**
     * Set only in the completed state when playbackInterview is true. It opens PlayerActivity with
     * an "activity" extra set to "interview_details_activity".
     */
    private View.OnClickListener reviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isSessionExpired(startDate, activity)) {
                interviewButton.setEnabled(false);
                appState.session.startInterviewMode();
                Intent intent = new Intent(InterviewDetailsActivity.this, PlayerActivity.class);
                intent.putExtra("activity", "interview_details_activity");
                startActivity(intent);
            }
        }
    };
    /**
     * Used in the recorded state. It switches to interview mode and opens UploadActivity without
     * disabling any button.
     */
    private View.OnClickListener uploadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isSessionExpired(startDate, activity)) {
                appState.session.startInterviewMode();
                startActivity(new Intent(InterviewDetailsActivity.this, UploadActivity.class));
            }
        }
    };
    /**
     * Starts true, so a first "connected" callback does nothing; only a false-then-true change
     * rebuilds the intro player.
     */
    private boolean wasConnected = true;
    /**
     * The session clock's reference time, passed to isSessionExpired by the listeners; onStart
     * sets it to now or to savedStartDate.
     */
    private Date startDate;
    /**
     * Filled by onMovedToBackground and cleared in onPause. onStart reuses it so the session keeps its
     * original start time instead of restarting the clock.
     */
    private Date savedStartDate;
    /**
     * The practice button is added to or removed from this container by state, and getParent() ==
     * null tells whether it is currently attached.
     */
    private LinearLayout buttonsContainer;
    private Button practiceButton;
    private Button interviewButton;
    private InterviewDetailView closingDateView;
    private InterviewDetailView questionsView;
    /**
     * Removed from the details list by removeTimeView in the completed, closed, recorded,
     * storage-error and deleted states.
     */
    private InterviewDetailView timeToCompleteView;
    /**
     * Assigned in onStart and passed to isSessionExpired by every button listener.
     */
    public InterviewDetailsActivity activity;
    /**
     * Inflated in onCreate but added to the root only while a details request is pending;
     * fadeOutAnimation hides it afterwards.
     */
    private FrameLayout progressOverlay;
    /**
     * Non-null only when there is more than one intro video.
     */
    private PlaylistView playlistView;
    private Animation fadeOutAnimation;
    /**
     * Stays null until setupIntroVideo runs; populateDetails checks it so the player is built only
     * once per instance.
     */
    private Player introPlayer;
    /**
     * Blocks repeated help launches until onStop resets it.
     */
    private boolean helpOpened = false;

    // Helper functions.
    private void removeTimeView() {
        // The field keeps its reference after the view is removed, so later calls ask the
        // container to remove it again.
        if (timeToCompleteView != null)
            ((LinearLayout) findViewById(R.id.interview_details)).removeView(timeToCompleteView);
    }

    /**
     * Builds a centred notice from the interrupted message, the company name and the company
     * email. The email is linkified so it can be tapped.
     */
    private void showInterruptedNotice() {
        TextView text = new TextView(this);
        text.setTextAppearance(this, R.style.text_dark_medium_bold);
        text.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        text.setText(getString(R.string.interview_interrupted_notice) + " " + appState.companyName + " at " + appState.companyEmail);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_edges_small);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundResource(R.drawable.interview_interrupted_notice_bg);
        int margin = getResources().getDimensionPixelSize(R.dimen.edges_margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(params);
        // updateButtons runs on every onStart, so the notice of an earlier visit is replaced.
        ((FrameLayout) findViewById(R.id.interview_interrupted_status_placeholder)).removeAllViews();
        ((FrameLayout) findViewById(R.id.interview_interrupted_status_placeholder)).addView(text);
    }

    /**
     * Used only for the details request. It maps "pt_PT" to "pt" and passes every other code
     * through unchanged.
     */
    private String getLanguageCode() {
        String languageCode = LocaleHelper.getLanguageCode(this);
        if (languageCode.contentEquals("pt_PT"))
            languageCode = "pt";
        return languageCode;
    }

    private void setButtonsEnabled(boolean enabled) {
        interviewButton.setEnabled(enabled);
        practiceButton.setEnabled(enabled);
    }

    // Populates details in UI.
    private void populateDetails() {
        ((TextView) findViewById(R.id.header_interview_title)).setText(appState.title);

        // Closing date.
        closingDateView.setDate(appState.session.endDate, appState.session.timeZoneId, appState.timeZoneDescription);
        // When candidates may choose their own time zone, the change button is shown and opens
        // ProfileActivity; otherwise it is hidden.
        if (appState.timeZonesChoicePerCandidate) {
            closingDateView.changeTzButton.setVisibility(View.VISIBLE);
            closingDateView.changeTzButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InterviewDetailsActivity.this, ProfileActivity.class));
                }
            });
        } else {
            closingDateView.changeTzButton.setVisibility(View.GONE);
        }

        // Questions.
        questionsView.valueView.setText(appState.session.getTotalQuestions() + "");

        // Time to complete.
        timeToCompleteView.valueView.setText(appState.session.getDurationText() + " " + getString(R.string.record_log_minutes));

        // Description.
        WebView descriptionView = (WebView) findViewById(R.id.interview_about_webview);
        // Together with the charset in loadData below, this keeps non-ASCII text in the HTML
        // description readable.
        descriptionView.getSettings().setDefaultTextEncodingName("utf-8");
        // Only on layouts that are not portrait-only, the description renders in software and gets
        // a transparent background, so the layout behind it shows through.
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            descriptionView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            descriptionView.setBackgroundColor(Color.TRANSPARENT);
        }
        descriptionView.loadData(appState.interviewDescription, "text/html; charset=utf-8", "UTF-8");

        // Company info.
        ((ImageView) findViewById(R.id.company_logo)).setImageBitmap(appState.logoBitmap);
        ((InterviewDetailView) findViewById(R.id.detail_company_name)).valueView.setText(appState.companyName);
        InterviewDetailView email = (InterviewDetailView) findViewById(R.id.detail_company_email);
        email.valueView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        email.valueView.setText(appState.companyEmail);
        InterviewDetailView web = (InterviewDetailView) findViewById(R.id.detail_company_web);
        web.valueView.setAutoLinkMask(Linkify.WEB_URLS);
        // An empty web address is shown as "-" instead of a blank value.
        if (!appState.webAddress.equals(""))
            web.valueView.setText(appState.webAddress);
        else
            web.valueView.setText("-");
        WebView companyDescription = (WebView) findViewById(R.id.company_about_webview);
        // Adds a space after a colon that is directly followed by "http", e.g. "Site:http..."
        // becomes "Site: http...". The result is written back to appState. A second call changes
        // nothing, because ": http" no longer contains ":http", so running this on every onStart
        // is harmless.
        appState.companyDescription = appState.companyDescription.replace(":http", ": http");
        companyDescription.loadData(appState.companyDescription, "text/html; charset=utf-8", "UTF-8");

        // Intro video.
        if (appState.introVideos.size() > 0) {
            // populateDetails runs on every onStart and on the initialisation event, so this null
            // check keeps it from building a second player.
            if (introPlayer == null)
                setupIntroVideo();
        }
    }

    /**
     * Maps the session state string to button labels, listeners, enabled flags and whether the
     * practice button is present. It also calls the matching show method, which overwrites the
     * closing-date and questions rows that populateDetails filled. For example, "completed" with
     * playbackInterview false leaves no buttons, while any unknown state leaves only "get
     * started".
     */
    private void updateButtons() {
        String state = appState.session.getState();
        // Closed: the details switch to the closed display and both buttons are disabled.
        if ("com.norralor.Record.interview_state_closed".equals(state)) {
            showClosed();
            setButtonsEnabled(false);

        } else if ("com.norralor.Record.interview_state_completed".equals(state)) {
            // Completed: the interview button becomes "review" when playback is allowed and is
            // removed otherwise. The practice button is removed in both cases.
            if (appState.playbackInterview) {
                interviewButton.setText(getString(R.string.btn_review));
                interviewButton.setOnClickListener(reviewListener);
                interviewButton.setEnabled(true);
            } else if (interviewButton.getParent() != null)
                buttonsContainer.removeView(interviewButton);
            if (practiceButton.getParent() != null)
                buttonsContainer.removeView(practiceButton);
            showCompleted();

        } else if ("com.norralor.Record.interview_state_recorded".equals(state)) {
            // Recorded: the interview button becomes "upload", and the practice button is left as
            // it is.
            interviewButton.setEnabled(true);
            interviewButton.setText(getString(R.string.btn_upload_interview));
            interviewButton.setOnClickListener(uploadListener);
            showRecorded();

        } else if ("com.norralor.Record.interview_state_started".equals(state)) {
            // Started: the practice button is put back at index 0 if an earlier state removed it.
            if (practiceButton.getParent() == null)
                buttonsContainer.addView(practiceButton, 0);
            // Only when clearInterview is set can the interview be continued; otherwise the
            // interrupted notice is shown and both buttons are disabled.
            if (appState.clearInterview) {
                setButtonsEnabled(true);
                interviewButton.setText(getString(R.string.btn_continue_interview));
                interviewButton.setOnClickListener(continueListener);
            } else {
                showInterruptedNotice();
                setButtonsEnabled(false);
            }

        } else if ("com.norralor.Record.interview_state_practiced".equals(state)) {
            if (practiceButton.getParent() == null)
                buttonsContainer.addView(practiceButton, 0);
            setButtonsEnabled(true);
            interviewButton.setText(getString(R.string.interview_details_btn_interview));
            // For language code "pl", the label is set to 15sp, because setTextSize(float) uses
            // scaled pixels.
            if (LocaleHelper.getLanguageCode(this).equals("pl"))
                interviewButton.setTextSize(15f);
            interviewButton.setOnClickListener(continueListener);

        } else {
            // The default branch covers the initial state and any unrecognised state string. Here
            // removeView runs without checking the parent first.
            buttonsContainer.removeView(practiceButton);
            interviewButton.setEnabled(true);
            interviewButton.setText(getString(R.string.btn_get_started));
            interviewButton.setOnClickListener(practiceListener);
        }
    }

    /**
     * Shows a dialog only for a blacklisted user. The OK button has a null listener, so it just
     * closes the dialog.
     */
    private void showBlacklistDialog() {
        if (appState.blacklisted) {
            String title = getString(R.string.interview_blacklist_title);
            String message = getString(R.string.interview_blacklist_msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.btn_ok), null);
            AlertDialog warning = builder.create();
            warning.show();
        }
    }

    // Intro video.
    private void setupIntroVideo() {
        // From the first player setup onward, the window keeps the screen awake.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final FrameLayout placeholder = (FrameLayout) findViewById(R.id.intro_video_placeholder);
        introPlayer = new Player(this, "intro_player");

        // A player that reports fullscreen attaches itself through setParentLayout; otherwise it
        // is added to the placeholder directly. Both paths wait for the first layout pass, because
        // the placeholder's width is 0 before that. The height is width × 9 / 16 with integer
        // division, e.g. 1080 px gives 607 px. Each listener removes itself so it runs only once.
        if (introPlayer.getIsFullscreen()) {
            placeholder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, placeholder.getWidth() * 9 / 16);
                    introPlayer.setParentLayout(params, placeholder, 0);
                    placeholder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            placeholder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, placeholder.getWidth() * 9 / 16);
                    introPlayer.setLayoutParams(params);
                    placeholder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            placeholder.addView(introPlayer);
        }

        // Set playlist if there are multiple intro videos.
        if (appState.introVideos.size() > 1) {
            playlistView = new PlaylistView(this);
            playlistView.setOnClickListener(playlistClickListener);

            introPlayer.prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playlistView.selectPrevious();
                    playlistClickListener.onClick(null);
                }
            });
            introPlayer.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playlistView.selectNext();
                    playlistClickListener.onClick(null);
                }
            });

            FrameLayout playlistPlaceholder = (FrameLayout) findViewById(R.id.intro_playlist_placeholder);
            int playlistSize = getResources().getDimensionPixelSize(R.dimen.interview_details_intro_playlist_size);
            FrameLayout.LayoutParams params;
            int orientation;

            // Portrait-only resources or portrait orientation give a horizontal strip the full
            // width across and playlistSize tall. Landscape gives a vertical column playlistSize
            // wide.
            if (getResources().getBoolean(R.bool.portrait_only) || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, playlistSize);
                orientation = LinearLayout.HORIZONTAL;
            } else {
                params = new FrameLayout.LayoutParams(playlistSize, FrameLayout.LayoutParams.MATCH_PARENT);
                orientation = LinearLayout.VERTICAL;
            }
            playlistView.populate(appState.introVideos, orientation);
            playlistPlaceholder.addView(playlistView, params);
            // Loads whichever video the playlist has selected right after populate, so the player
            // has content before any tap.
            playlistClickListener.onClick(null);

        } else {
            // With a single video, the first two flags are both true, as playlistClickListener
            // would compute for an index that is both first and last.
            introPlayer.updateNavigation(appState.introVideos.get(0).videoUrl, true, true, true, false, null);
        }
    }

    /**
     * Ignores its view argument, which is why it can be called with null. The first two flags are
     * index == 0 and index == last child. For example, with 3 videos at index 2 they are false and
     * true.
     */
    private View.OnClickListener playlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = playlistView.getIndex();
            introPlayer.updateNavigation(playlistView.getVideoURL(), index == 0, index == playlistView.getChildCount() - 1, true, false, null);
        }
    };

    // States.
    private void showCompleted() {
        closingDateView.keyView.setText(getString(R.string.interview_state_complete));
        closingDateView.addIcon(R.drawable.tick);
        // If the session has no review date, the current time is shown as the completion date.
        Date completeDate = appState.session.reviewDate;
        if (completeDate == null)
            completeDate = new Date();
        // The questions row is reused to show the completion date.
        questionsView.setKeyDate(getString(R.string.interview_complete_date), completeDate, appState.session.timeZoneId, appState.timeZoneDescription);
        updateProfileVisibility();
        removeTimeView();
    }

    private void showClosed() {
        closingDateView.setKeyValue(getString(R.string.interview_state_closed), "");
        questionsView.setKeyDate(getString(R.string.interview_closed_date), appState.session.endDate, appState.session.timeZoneId, appState.timeZoneDescription);
        updateProfileVisibility();
        removeTimeView();
    }

    /**
     * Once a state turns the questions row into a date row, the time-zone controls move there from
     * the closing-date row.
     */
    private void updateProfileVisibility() {
        closingDateView.timeZoneView.setVisibility(View.GONE);
        closingDateView.changeTzButton.setVisibility(View.GONE);
        if (appState.timeZonesChoicePerCandidate) {
            questionsView.changeTzButton.setVisibility(View.VISIBLE);
            questionsView.changeTzButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(InterviewDetailsActivity.this, ProfileActivity.class));
                }
            });
        } else {
            questionsView.changeTzButton.setVisibility(View.GONE);
        }
    }

    private void showRecorded() {
        closingDateView.setKeyValue(getString(R.string.interview_state_upload), "");
        // The value is the number of answers still to upload, e.g. 5 answered and 3 uploaded shows
        // "2".
        questionsView.setKeyValue(getString(R.string.interview_questions_upload), (appState.session.answeredCount - appState.session.uploadedCount) + "");
        removeTimeView();
    }

    private void showStorageError() {
        closingDateView.setKeyValue(getString(R.string.interview_state_storage_error), "");
        questionsView.setKeyValue(getString(R.string.interview_required_space), appState.session.estimatedSize + " Mb");
        removeTimeView();
    }

    private void showDeletedError() {
        // Fades out the progress overlay even though no details arrived, then fills both rows with
        // placeholders.
        progressOverlay.startAnimation(fadeOutAnimation);
        closingDateView.setKeyValue("...", " - ");
        questionsView.setKeyValue("...", " - ");
        removeTimeView();
    }

    // Callback on state changed event.
    @Override
    public void onEvent(String action) {
        // Runs the base handling first, then reacts to the three interview actions it knows; any
        // other action is left to the base class.
        super.onEvent(action);
        if ("com.norralor.Record.interview_initialised".equals(action)) {
            progressOverlay.startAnimation(fadeOutAnimation);
            // populateDetails must run before updateButtons, because the state display methods
            // called by updateButtons overwrite the rows that populateDetails fills.
            populateDetails();
            updateButtons();
            showBlacklistDialog();
        } else if ("com.norralor.Record.interview_storage_error".equals(action))
            showStorageError();
        else if ("com.norralor.Record.interview_deleted_error".equals(action))
            showDeletedError();
    }

    @Override
    public void onMovedToBackground() {
        super.onMovedToBackground();
        // Keeps the session clock across a trip to the background, so the next onStart resumes it
        // instead of restarting it.
        savedStartDate = startDate;
    }

    // Callback on internet checked event.
    @Override
    public void onInternetChecked(boolean connected) {
        if (!connected) {
            wasConnected = false;
        } else {
            // On reconnection after a loss, the player is released and the playlist view removed,
            // and setupIntroVideo builds them again. Nothing is rebuilt if no player existed.
            if (!wasConnected) {
                wasConnected = true;
                if (introPlayer != null) {
                    introPlayer.release();
                    if (playlistView != null)
                        ((FrameLayout) findViewById(R.id.intro_playlist_placeholder)).removeView(playlistView);
                    setupIntroVideo();
                }
            }
        }
    }

    // Exit logic.
    @Override
    public void onBackPressed() {
        // Logs out and returns to AuthActivity with the back stack cleared. super.onBackPressed is
        // not called.
        appState.onLogout();
        startActivityClearTop(AuthActivity.class);
    }

    // Configuration changed.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreates the activity only when the layout can rotate and a non-fullscreen intro player
        // exists; otherwise this instance is kept.
        if (!getResources().getBoolean(R.bool.portrait_only) && introPlayer != null && !introPlayer.getIsFullscreen())
            recreate();
    }

    // Activity lifecycle.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onStart, which calls InternetChecker.getInstance().
        InternetChecker.init(this);
        setContentView(R.layout.activity_interview_details);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_quick);

        // Setup layouts.
        FrameLayout rootView = (FrameLayout) findViewById(R.id.interview_details_root);
        buttonsContainer = (LinearLayout) findViewById(R.id.interview_details_buttons_container);
        practiceButton = (Button) findViewById(R.id.button_practice);
        interviewButton = (Button) findViewById(R.id.button_interview);
        // These are starting listeners only; updateButtons replaces them to match the session
        // state.
        practiceButton.setOnClickListener(practiceListener);
        interviewButton.setOnClickListener(continueListener);
        closingDateView = (InterviewDetailView) findViewById(R.id.detail_closing_date);
        questionsView = (InterviewDetailView) findViewById(R.id.detail_num_of_questions);
        timeToCompleteView = (InterviewDetailView) findViewById(R.id.detail_time_to_complete);

        // Progress popup.
        progressOverlay = (FrameLayout) getLayoutInflater().inflate(R.layout.popup_progress_with_bg, rootView, false);
        // With no user id the details are not loaded yet, so the request is sent and the overlay
        // shown; the answer comes back through onEvent as "interview_initialised".
        if (appState.userId == null) {
            practiceButton.setEnabled(false);
            interviewButton.setEnabled(false);
            api.requestInterviewDetails(getLanguageCode());
            rootView.addView(progressOverlay);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.interview_details, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches and releases the player, then drops view references held by this instance.
        if (introPlayer != null) {
            // Remove player from layout.
            ((FrameLayout) findViewById(R.id.intro_video_placeholder)).removeView(introPlayer);
            introPlayer.release();
            introPlayer = null;
            playlistView = null;
        }
        closingDateView = null;
        questionsView = null;
        interviewButton = null;
        practiceButton = null;
        buttonsContainer = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the help page once until onStop clears helpOpened. Language "fr" gets a French
        // page path, and every other language gets the "en-gb" path.
        if (item.getItemId() == R.id.option_help && !helpOpened) {
            helpOpened = true;
            String language = LocaleHelper.getLanguageCode(this);
            String url;
            if (language.equals("fr"))
                url = "https://support.example/hc/" + language;
            else
                url = "https://support.example/hc/" + "en-gb";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (item.getItemId() == R.id.option_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        }
        // The base class handles every item as well, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen without moving the app to the background discards the saved clock, so
        // the next onStart starts a fresh one.
        savedStartDate = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetChecker = InternetChecker.getInstance();
        internetChecker.setListener(this);
        if (savedStartDate == null)
            startDate = new Date();
        else
            startDate = savedStartDate;
        // Set before updateButtons, because the listeners read this field when they call
        // isSessionExpired.
        activity = this;
        setTitle(getString(R.string.interview_details_header));

        // Without a user id, the details wait for the initialisation event; updateButtons still
        // runs on the current session state.
        if (appState.userId != null)
            populateDetails();
        updateButtons();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the intro video, enables both buttons again after a listener disabled them, and
        // allows help to open again.
        if (introPlayer != null)
            introPlayer.pause(false);
        setButtonsEnabled(true);
        helpOpened = false;
    }
}
