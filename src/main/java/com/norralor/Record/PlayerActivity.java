/*
 * Drives playback of the session's recorded questions. Each way of choosing a question (prev/next
 * buttons, swipes, a tab change or a playlist click) sets questionIndex. It then calls
 * showQuestion, except when a tab changes while the player is fullscreen. showQuestion runs
 * showCurrentQuestion to sync the selection, button states and title, then hands the file path and
 * first/last flags to the Player. startPlayback opens the current question fullscreen, through
 * FullscreenMediaView for images or QuestionPlayerView for videos; both share one
 * TimedQuestionPanel overlay. The launching Intent's "activity" extra decides whether back works
 * and whether a continue button is added. Saved state carries the index, play time and playing
 * flag across recreation.
 */
package com.norralor.Record;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralor.Record.interview.Question;
import com.norralor.Record.util.AnimationHelper;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.WindowUtils;
import com.norralor.Record.views.FullscreenMediaView;
import com.norralor.Record.views.TimedQuestionPanel;
import com.norralor.Record.views.adapters.PlaylistAdapter;
import com.norralor.Record.views.adapters.PlaylistCellView;
import com.norralor.Record.views.player.Player;
import com.norralor.Record.views.player.PrevNextButton;
import com.norralor.Record.views.player.QuestionPlayerView;

import java.util.Date;

import org.json.JSONException;

/**
 * Plays back the interview's questions one at a time, as tabs on portrait-only layouts or as a
 * playlist otherwise, and reacts to swipes on the player. Almost every user action is first
 * checked with isSessionExpired against lastInteraction, and an action that passes refreshes
 * lastInteraction.
 */
public class PlayerActivity extends BaseActivity
                            implements Player.SwipeListener{

    /**
     * questionIndex is the position of the shown question in appState.session and also the
     * checked playlist row or current tab. playTime is only set on restore; a nonzero value makes
     * onResume take the resume path instead of a full refresh.
     */
    private int questionIndex = 0, playTime = 0;
    /**
     * Only assigned when the portrait_only resource is true; in the playlist layout it stays null.
     */
    private TabHost questionsHost;
    /**
     * Non-null only in the playlist layout; showCurrentQuestion and onDestroy use its null-ness to
     * tell the two layouts apart.
     */
    private ListView playlistView;
    private PlaylistAdapter playlistAdapter;
    private Player player;
    /**
     * The question whose hasMedia flag is set; showCurrentQuestion clears the flag on the old
     * question before flagging the new one.
     */
    private Question currentQuestion;
    /**
     * One overlay instance, handed to both fullscreenManager and videoPlayer in onCreate.
     */
    private TimedQuestionPanel overlay;
    private FullscreenMediaView fullscreenManager;
    /**
     * resumeTime copies lastInteraction at each swipe start, and once it is non-null, onResume
     * restores lastInteraction from it instead of using the current time.
     */
    private Date lastInteraction, resumeTime;
    private QuestionPlayerView videoPlayer;
    /**
     * Restored from saved state; onResume restarts playback only when this is true and neither
     * fullscreen view is showing.
     */
    private boolean wasPlaying;
    /**
     * Set to this in onCreate so the anonymous listeners can pass the activity to isSessionExpired.
     */
    public PlayerActivity activity;

    /**
     * Shared by the prev and next buttons. The PrevNextButton backward flag picks which way
     * questionIndex moves, and playback is paused before the new question is shown.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // With an expired session the click is ignored and questionIndex is left as it was.
            if (!isSessionExpired(lastInteraction, activity)) {
                // questionIndex is not range-checked here; showCurrentQuestion disables prevButton
                // at index 0 and nextButton at the last index.
                if ( ((PrevNextButton)view).backward ) {
                    questionIndex--;
                 } else {
                    questionIndex++;
                }

                // Pauses the current media before showQuestion loads the next question into the
                // player.
                player.pausePlayback();
                showQuestion ();
            }
        }
    };

    /**
     * Keeps the default home/up button when launched from upload_activity or
     * interview_details_activity and hides it for any other caller. The Intent must carry the
     * "activity" extra, because equals is called on it directly.
     */
    private void configureActionBar() {

        Intent previousIntent = getIntent();
        String callerName = previousIntent.getStringExtra("activity");

        ActionBar actionBar;

        //show back button!
        if (callerName.equals("upload_activity") ||
                callerName.equals("interview_details_activity")) {
        } else {
            //hide back button!
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }
    }

    /**
     * Selects the row or tab at questionIndex, moves the hasMedia flag to the new question and
     * disables a nav button at either end. If an image is showing fullscreen, it swaps in the new
     * bitmap, then sets the player's title. With a single question, only prevButton is disabled,
     * because the index 0 branch wins.
     */
    private void showCurrentQuestion () {

        if (playlistView != null) {
            playlistView.setItemChecked(questionIndex, true);
        } else {
            questionsHost.setCurrentTab(questionIndex);
        }

        if (currentQuestion != null) {
            currentQuestion.hasMedia = false;
        }

        currentQuestion = appState.session.getQuestion(questionIndex);
        currentQuestion.hasMedia = true;

        if (questionIndex == 0) {
            player.prevButton.setEnabled(false);
        } else if (questionIndex == appState.session.getQueueSize()-1) {
            player.nextButton.setEnabled(false);
        }

        if ("com.norralor.Record.question_type_media_image".equals(currentQuestion.type) && fullscreenManager.getIsFullscreen()) {
            fullscreenManager.showBitmap(currentQuestion.getImage());
        }

        // Numbering uses the question's order rather than questionIndex; order 0 in a queue of 4
        // gives the localized form of "Question 1 of 4".
        String title = getString(R.string.question) + " " + (currentQuestion.order + 1) + " " + getString(R.string.of) + " " + appState.session.getQueueSize();
        player.showQuestion(title,currentQuestion.essence);
    }

    public void setLastInteraction(Date interactionTime) {

        lastInteraction = interactionTime;
    }

    public Date getLastInteraction () {

        return  lastInteraction;
    }

    public void showQuestion () {

        showCurrentQuestion ();
        // The first/last flags come from order, not questionIndex, compared against the queue
        // size.
        player.updateNavigation(currentQuestion.filePath,
                currentQuestion.order == 0,
                currentQuestion.order == appState.session.getQueueSize()-1,
                true,
                true,
                null);
    }

    /**
     * Resets the overlay to the current question and pauses the inline player before going
     * fullscreen. Images get their bitmap and a fullscreen toggle; videos are rewound, played and
     * toggled fullscreen. Other types only get the overlay update and the pause.
     */
    public void startPlayback() {

        if (!isSessionExpired(lastInteraction, this)) {
            overlay.setQuestion(currentQuestion, 0);
            player.pause(true);
            setLastInteraction(new Date());

            if ("com.norralor.Record.question_type_media_image".equals(currentQuestion.type)) {
                fullscreenManager.showBitmap(currentQuestion.getImage());
                fullscreenManager.toggleFullscreen();
            } else if ("com.norralor.Record.question_type_media_video".equals(currentQuestion.type)) {
                videoPlayer.seekToStart();
                videoPlayer.playAndReport(currentQuestion.getVideoUrl(),true,false);
                videoPlayer.toggleFullscreen();
            }
        }
    }


    /**
     * A right swipe goes to the previous question, and only when prevButton is enabled. The media
     * view slides right by the player's width over 300 ms. The index changes in onAnimationStart,
     * so the new question is loaded as the slide begins.
     */
    @Override
    public void onSwipeRight() {

        if (!isSessionExpired(lastInteraction, this)) {
            if (player.prevButton.isEnabled()) {
                TranslateAnimation ta = new TranslateAnimation(0, player.getWidth(), 0, 0);
                ta.setDuration(300);
                ta.setAnimationListener(new AnimationHelper.AnimationListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);

                        questionIndex--;
                        showQuestion();
                    }
                });
                player.mediaPlayer.startAnimation(ta);
                setLastInteraction(new Date());
            }
        }
    }

    /**
     * Mirror of onSwipeRight: a left swipe slides the media view left and advances to the next
     * question, and only while nextButton is enabled.
     */
    @Override
    public void onSwipeLeft() {

        if (!isSessionExpired(lastInteraction, this)) {
            if (player.nextButton.isEnabled()) {
                TranslateAnimation ta = new TranslateAnimation(0, -player.getWidth(), 0, 0);
                ta.setDuration(300);
                ta.setAnimationListener(new AnimationHelper.AnimationListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);

                        questionIndex++;
                        showQuestion();
                    }
                });
                player.mediaPlayer.startAnimation(ta);
                setLastInteraction(new Date());
            }
        }
    }

    /**
     * Keeps the interaction time from before the swipe in resumeTime and pauses a video question
     * so it does not play during the gesture.
     */
    @Override
    public void onSwipeStarted() {
        resumeTime = lastInteraction;

        if ("com.norralor.Record.question_type_media_video".equals(currentQuestion.type)) {
            videoPlayer.pause(false);
        }
    }

    /**
     * Back only leaves when the caller was upload_activity or interview_details_activity and the
     * session has not expired; otherwise the press is ignored.
     */
    @Override
    public void onBackPressed() {

        if (!isSessionExpired(lastInteraction, this)) {

            Intent previousIntent = getIntent();
            String callerName = previousIntent.getStringExtra("activity");

            if (callerName.equals("upload_activity") ||
                    callerName.equals("interview_details_activity")) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Opens UploadActivity without finishing this activity, so the player stays on the back stack.
     */
    public void onContinueBtn(View button) {
        if (!isSessionExpired(lastInteraction, this)) {

            Intent intent = new Intent(this, UploadActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Must be set before any listener can fire, because the nav, tab and playlist listeners
        // pass activity to isSessionExpired.
        activity = this;

        applyTitle();
        configureActionBar();

        //generate debug logs
        if (!appState.session.isPractice() && appState.debugMode) {
            try {
                appState.session.updateMediaInfo();
            } catch (JSONException e) {
                AppLogger.log("debug", "JSONError generating record logs = "+e.getMessage());
            }
        }

        Intent previousIntent = getIntent();
        String callerName = previousIntent.getStringExtra("activity");

        //add continue button
        if (callerName.equals("record_activity")) {

            LinearLayout parent = (LinearLayout)findViewById(R.id.player_layout);
            LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") FrameLayout frameLayout = (FrameLayout)li.inflate(R.layout.button_continue, parent, false);
            parent.addView(frameLayout);
        }

        // The portrait_only boolean resource picks tabs or a playlist, and exactly one of
        // questionsHost and playlistView ends up assigned.
        if (getResources().getBoolean(R.bool.portrait_only)){
            //use tabs
            questionsHost = (TabHost)findViewById(R.id.questions_host);
            questionsHost.setup();
            questionsHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                public void onTabChanged(String tabId) {

                    // showCurrentQuestion also calls setCurrentTab, which fires this listener.
                    // There questionIndex already equals the current tab, so this guard stops the
                    // question being reloaded twice.
                    if (questionIndex != questionsHost.getCurrentTab()) {
                        if (!isSessionExpired(lastInteraction, activity)) {

                            questionIndex = questionsHost.getCurrentTab();
                            // player is assigned only after the tabs are built, so tab callbacks
                            // during setup skip the reload and only scroll.
                            if (player != null) {

                                // While the player is fullscreen, questionIndex still follows the
                                // tab but the question is not reloaded.
                                if (!player.getIsFullscreen()) {
                                    showQuestion();
                                    setLastInteraction(new Date());
                                }

                            }
                        }
                    }

                    //keep tab looking good
                    HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.tabsHScroll);
                    View tabView = questionsHost.getCurrentTabView();
                    // Scrolls so the tab's right edge meets the scroll view's right edge. For
                    // example, a tab at left 600 and width 200 in a 480-wide view scrolls to 600 −
                    // 280 = 320, showing 320 to 800.
                    scrollView.smoothScrollTo(tabView.getLeft() - (scrollView.getWidth() - tabView.getWidth()), 0);
                }
            });

            //Add questions to tabs
            int questionCount = appState.session.getQuestions().size();
            for (Question question : appState.session.getQuestions()) {

                // Each question gets its own cell view, captured as final so the tab content
                // factory can return it.
                final PlaylistCellView cellView = new PlaylistCellView(this);
                // In the tab layout every question starts with hasMedia set.
                question.hasMedia = true;
                cellView.setQuestionModel(question);

                TabHost.TabSpec tabSpec = questionsHost.newTabSpec("question_" + question.order);

                tabSpec.setContent(
                        new TabHost.TabContentFactory() {

                            @Override
                            public View createTabContent(String s) {
                                return cellView;
                            }
                        }
                );

                String tabTitle = getString(R.string.question) + " " + (question.order + 1);

                // Only the last tab's title is padded, with questionCount / 5 spaces. With 12
                // questions, "%2s" turns " " into two spaces; with fewer than 5 questions nothing
                // is appended.
                if (question.order == questionCount -1) {
                    int spaceCount = questionCount / 5;
                    if (spaceCount > 0) {
                        tabTitle += String.format("%"+spaceCount+"s", " ");
                    }
                }

                tabSpec.setIndicator(tabTitle);
                questionsHost.addTab(tabSpec);
            }

            //Stretch the tab bar to the screen width
            Point screenSize = WindowUtils.getScreenSize(this);
            questionsHost.getTabWidget().setMinimumWidth(screenSize.x);

            for (int i = 0; i < questionsHost.getTabWidget().getChildCount(); i++) {
                TextView tv = questionsHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(0xFF555555);
            }

            //Right-align tabs for Arabic
            String languageCode = LocaleHelper.getLanguageCode(this);
            if (languageCode.equals("ar")) {
                questionsHost.getTabWidget().setGravity(Gravity.RIGHT);
            }

            questionsHost.setCurrentTab(0);

        } else {
            //use playlist
            playlistView = (ListView)findViewById(R.id.playlist);
            // Single choice mode lets setItemChecked in showCurrentQuestion highlight exactly one
            // row.
            playlistView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            playlistAdapter = new PlaylistAdapter(this, appState.session.getQuestions());
            playlistView.setAdapter(playlistAdapter);
            playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (!isSessionExpired(lastInteraction, activity)) {
                        // The row position is used directly as questionIndex, because the adapter
                        // is built from the same session question list.
                        questionIndex = position;
                        showQuestion();
                        setLastInteraction(new Date());
                    }
                }
            });
        }


        player = (Player)findViewById(R.id.player);
        player.prevButton.setOnClickListener(navClickListener);
        player.nextButton.setOnClickListener(navClickListener);
        // This activity receives the player's swipe callbacks: onSwipeStarted, onSwipeLeft and
        // onSwipeRight.
        player.setSwipeListener(this);
        player.reset();

        //Configure the question overlay
        overlay = new TimedQuestionPanel(this);
        overlay.hideTimers();

        //setup fullscreen manager
        fullscreenManager = new FullscreenMediaView(this);
        fullscreenManager.setFullscreenOverlay(overlay);

        //setup video player
        videoPlayer = new QuestionPlayerView(this, overlay, "assets_player");
        videoPlayer.wasPlaying = true;

        /////////////////////////////////////////////////////////////////////////////////////////////
        /////// Screen always on
        /////////////////////////////////////////////////////////////////////////////////////////////
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The playlist adapter is released only in the playlist layout, while videoPlayer and player
     * are released in either layout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (playlistView != null) {
            playlistAdapter.release();
            playlistView.setAdapter(null);
            playlistAdapter = null;
            playlistView = null;
        }

        videoPlayer.release();
        videoPlayer = null;
        questionsHost = null;
        player.release();
        player.setSwipeListener(null);
        player = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Shows the thumbnail on pause for a video question.
        if ("com.norralor.Record.question_type_media_video".equals(currentQuestion.type)) {
            videoPlayer.showThumbnail();
        }
    }

    /**
     * Runs after onCreate and before onResume, so player already exists. It seeks to the saved
     * time, and a nonzero playTime sends onResume down its resume path.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        questionIndex = savedInstanceState.getInt("question_index");
        playTime = savedInstanceState.getInt("PLAY_TIME");
        player.mediaPlayer.seekTo(playTime);
        player.onSeekFromBar();

        wasPlaying = savedInstanceState.getBoolean("ISPLAYING");
    }

    /**
     * Restores lastInteraction, then reloads the question. A zero playTime gets the full
     * showQuestion. Otherwise showCurrentQuestion runs without updateNavigation, and playback
     * resumes if it was playing and nothing is fullscreen. playTime is not cleared here, so later
     * resumes keep taking the second path.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (resumeTime == null) {
            setLastInteraction(new Date());
        } else {
            setLastInteraction(resumeTime);
        }

        if(playTime == 0) {
            showQuestion();
            if (videoPlayer.getIsFullscreen() || fullscreenManager.getIsFullscreen()) {
                overlay.setQuestion(currentQuestion, 0);
            }
        } else {
            showCurrentQuestion();
            if (videoPlayer.getIsFullscreen() || fullscreenManager.getIsFullscreen()) {
                overlay.setQuestion(currentQuestion, 0);
            } else {
                if (wasPlaying) {
                    player.resume();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These three keys must match the ones read back in onRestoreInstanceState.
        savedInstanceState.putInt("question_index",questionIndex);

        savedInstanceState.putInt("PLAY_TIME", player.mediaPlayer.getTimePlayed());
        savedInstanceState.putBoolean("ISPLAYING", player.mediaPlayer.isPlaying());
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (player != null) {
            // player is checked because onDestroy sets it to null.
            player.pause(false);
        }
    }
}
