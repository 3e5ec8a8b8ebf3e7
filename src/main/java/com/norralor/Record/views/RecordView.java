/*
 * A custom view for the Record screen that shows the camera preview, one question at a time, the
 * read and record timers, a red frame while recording and optional instruction arrows. attach()
 * must run before showQuestion, startRecording or hideQuestion, because it binds the footer,
 * record button, status and question-number views from the activity. A question goes through
 * showQuestion (reading phase), then startRecording (recording phase), then hideQuestion, which
 * slides the controls out and calls the activity's openNextScreen. onTimerTick drives the timers
 * during both phases. The isReading, questionType and countdown fields are shared by all of these
 * steps, so their order matters.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.RecordActivity;
import com.norralor.Record.interview.Question;
import com.norralor.Record.util.AnimationHelper;
import com.norralor.Record.util.AnimationHelper.AnimationListenerAdapter;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.ViewUtils;
import com.norralor.Record.views.player.QuestionPlayerView;

/**
 * A custom view that handles the Record screen: camera preview, question display,
 * timers and instructions.
 * Initializes the Question placeholder (text/images/videos).
 * Displays questions, and handles their appearance and progress and removal as well.
 */
public class RecordView extends FrameLayout implements CameraPreview.OnPreviewSizeListener {
    /**
     * Footer, record button, status and question number views live in the activity layout and are
     * bound only in attach; they stay null until then.
     */
    private LinearLayout footer;
    private RecordButton recordButton;
    private FrameLayout previewLayer;
    public AutoScaleTextView questionView;
    private TextView questionTextView;
    /**
     * Created in code rather than inflated, sized in onSizeChanged and shown only while recording.
     */
    private View redFrame;
    private TextView statusView;
    private TextView questionNumberView;
    /**
     * Both instruction arrows are null until createInstructions runs. They are set and cleared
     * together, so the code only checks recordInstruction before using either one.
     */
    public InstructionArrowView recordInstruction;
    public InstructionArrowView readInstruction;


    public LinearLayout timersPanel;
    public RecordTimerView readTimer;
    public RecordTimerView recordTimer;
    private LinearLayout mediaContainer;
    private QuestionPlayerView videoPlayer;
    private FullscreenMediaView imageMedia;
    /**
     * One overlay is shared by the image view and the video player; showQuestion gives it the
     * question and read time, and startRecording starts its answer timer.
     */
    private TimedQuestionPanel overlay;

    /**
     * Chains into a second fade that swaps in the question content and then calls slideInControls.
     */
    private Animation questionFadeIn;
    /**
     * Reused for the status view fade and the red frame fade.
     */
    private Animation recordButtonFadeIn;
    /**
     * Read only in onSizeChanged, so it must be set before the view gets its size to affect the
     * red frame height.
     */
    public boolean hasPracticeNotice = false;
    private int totalQuestions = 0;
    private String questionContent;
    /**
     * True from showQuestion until startRecording; it picks which timer a tick updates and which
     * instruction layout is used.
     */
    private boolean isReading = true;
    /**
     * Kept so the activity countdown can start after the slide-in animations have finished.
     */
    private int readSecondsLeft = 0;
    /**
     * Holds the previous question's type until showQuestion updates it near its end.
     */
    private String questionType;
    private boolean animated = true;
    /**
     * Counts ticks until the timers panel dims. Starting at 10, after ten ticks it reaches 0 and
     * the panel fades to 0.4 alpha. One more tick makes it -1, where it stays; only at -1 does a
     * click on the panel restore it and set it back to 10.
     */
    private int countdown = 10;
    /**
     * Null until createInstructions; setInstructions and onLayout rely on it whenever the
     * instruction arrows exist.
     */
    private ElementBounds bounds;
    public RecordActivity activity;
    /**
     * Screen rectangles of the two timer texts and the record button, with y measured from this
     * view's top edge; used to place the instruction arrows.
     */
    private class ElementBounds {
        public Rect recordBounds;
        public Rect buttonBounds;
        public Rect readBounds;

        /**
         * Subtracts offsetY only from y, so x stays in screen coordinates. For example, a view at
         * screen (100, 300) with offsetY 80 gives (100, 220).
         */
        private Point toScreenPoint(View view, int offsetY) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            return new Point(loc[0], loc[1] - offsetY);
        }

        /**
         * The read timer rectangle takes its width and height from the record timer text, not the
         * read timer's own size.
         */
        public void updateBounds() {
            int[] loc = new int[2];
            RecordView.this.getLocationOnScreen(loc);

            Point recordTimerPos = toScreenPoint(recordTimer.timerValueText, loc[1]);
            Point readTimerPos = toScreenPoint(readTimer.timerValueText, loc[1]);
            Point buttonPos = toScreenPoint(recordButton, loc[1]);

            int timeWidth = recordTimer.timerValueText.getWidth();
            int timeHeight = recordTimer.timerValueText.getHeight();

            recordBounds = new Rect(recordTimerPos.x, recordTimerPos.y, recordTimerPos.x + timeWidth, recordTimerPos.y + timeHeight);
            readBounds = new Rect(readTimerPos.x, readTimerPos.y, readTimerPos.x + timeWidth, readTimerPos.y + timeHeight);
            buttonBounds = new Rect(buttonPos.x, buttonPos.y,
                    buttonPos.x + recordButton.getWidth(),
                    buttonPos.y + recordButton.getHeight());
        }

        /**
         * Returns false until updateBounds has run once, because the rectangles start null.
         * Otherwise it recomputes all rectangles (a side effect, even when nothing changed) and
         * compares only the top-left corners of the record timer and button.
         */
        public boolean hasBoundsChanged() {
            boolean hasChanged = false;

            if (recordBounds != null && buttonBounds != null) {
                Rect oldRecordBounds = recordBounds;
                Rect oldButtonBounds = buttonBounds;

                updateBounds();

                if (oldRecordBounds.left != recordBounds.left ||
                        oldRecordBounds.top != recordBounds.top ||
                        oldButtonBounds.left != buttonBounds.left ||
                        oldButtonBounds.top != buttonBounds.top)
                {
                    hasChanged = true;
                }
            }
            return hasChanged;
        }
    };


    public RecordView(Context context) {
        super(context);
        initViews(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors end here. The image view, video player and overlay are created but not
     * attached; showQuestion adds them to the media placeholder for each question.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.record_view, this);

        previewLayer = (FrameLayout) findViewById(R.id.preview_layer_container);
        timersPanel = (LinearLayout) findViewById(R.id.record_view_timers_panel);
        // Clicks do nothing until the dim countdown in onTimerTick has finished (countdown -1). A
        // click then fades the panel back to full alpha and restarts the ten-tick countdown.
        timersPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdown == -1) {
                    countdown = 10;
                    AnimationHelper.fadeAnimation(timersPanel, 1000, 0.4f, 1.0f, null);
                }
            }
        });

        readTimer = (RecordTimerView) findViewById(R.id.timer_read_container);
        readTimer.setRecordMode(false);
        recordTimer = (RecordTimerView) findViewById(R.id.timer_record_container);
        recordTimer.setRecordMode(true);

        redFrame = new View(context);
        redFrame.setBackgroundResource(R.drawable.red_frame);
        redFrame.setVisibility(INVISIBLE);
        // Added after inflation, so FrameLayout draws it above the inflated children.
        addView(redFrame);

        questionView = (AutoScaleTextView) findViewById(R.id.question_autoscale_view);
        questionTextView = (TextView) findViewById(R.id.question_text_view);
        mediaContainer = (LinearLayout) findViewById(R.id.media_questions_content_container);

        overlay = new TimedQuestionPanel(context);
        imageMedia = new FullscreenMediaView(context);
        imageMedia.setFullscreenOverlay(overlay);
        videoPlayer = new QuestionPlayerView(context, overlay, "assets_player");

        questionFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.question_text_fade);
        // When the title fade ends, questionType has already been set by showQuestion, so the
        // listener shows the current question's content.
        questionFadeIn.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadein = AnimationUtils.loadAnimation(getContext(), R.anim.question_text_fade_in);
                fadein.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        slideInControls();
                    }
                });

                // Text questions show their content in the autoscale view; every other type hides
                // it and reveals the media container instead.
                if ("com.norralor.Record.question_type_text".equals(questionType)) {
                    questionView.setText(questionContent);
                    questionView.startAnimation(fadein);
                } else {
                    questionView.setVisibility(INVISIBLE);
                    mediaContainer.setVisibility(VISIBLE);
                    mediaContainer.startAnimation(fadein);
                }
            }
        });

        recordButtonFadeIn = AnimationUtils.loadAnimation(context, R.anim.record_button_fade);
    }

    /**
     * Chooses the preview box orientation by comparing the measured sides. For example, 480x640
     * has x < y, so the box is shortSide wide and longSide tall; square or wider previews get
     * longSide by shortSide.
     */
    @Override
    public void onPreviewSizeChanged(Point previewSize) {
        int shortSide = getResources().getDimensionPixelSize(R.dimen.record_camera_preview_short_side);
        int longSide = getResources().getDimensionPixelSize(R.dimen.record_camera_preview_long_side);

        AppLogger.logVerbose("debug", "record_preview_measured_size=" + previewSize.x + "x" + previewSize.y);
        LinearLayout.LayoutParams previewParams;
        if (previewSize.x < previewSize.y)  {
            previewParams = new LinearLayout.LayoutParams(shortSide, longSide);
        } else {
            previewParams = new LinearLayout.LayoutParams(longSide, shortSide);
        }
        previewLayer.setLayoutParams(previewParams);
    }

    /**
     * Picks the arrow parameters by configuration (landscape, portrait_only resource, or other)
     * and by phase, then refreshes the bounds and moves the arrows. The arrows must exist, and
     * bounds must be non-null, which createInstructions ensures.
     */
    private void setInstructions(String instruction1, String instruction2) {
        if (recordInstruction != null) {
            recordInstruction.setText(instruction1);
            readInstruction.setText(instruction2);

            int widthMedium = getResources().getDimensionPixelSize(R.dimen.record_instruction_width_medium);
            int widthBig = getResources().getDimensionPixelSize(R.dimen.record_instruction_width_large);

            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                readInstruction.showArrow(-5, Gravity.BOTTOM | Gravity.LEFT, widthBig);
                if (isReading)
                    recordInstruction.showArrow(-5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, widthBig);
                else
                    recordInstruction.showArrow(5, Gravity.BOTTOM | Gravity.LEFT, widthMedium);
            } else if (getResources().getBoolean(R.bool.portrait_only)) {
                if (isReading) {
                    readInstruction.showArrow(5, Gravity.TOP | Gravity.CENTER_HORIZONTAL, widthBig);
                    recordInstruction.showArrow(-5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, widthBig);
                } else {
                    readInstruction.showArrow(-5, Gravity.TOP | Gravity.CENTER_HORIZONTAL, widthBig);
                    recordInstruction.showArrow(10, Gravity.BOTTOM | Gravity.LEFT, widthMedium);
                }
            } else {
                if (isReading) {
                    readInstruction.showArrow(5, Gravity.TOP | Gravity.CENTER_HORIZONTAL, widthBig);
                    recordInstruction.showArrow(-5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, widthBig);
                } else {
                    readInstruction.showArrow(-5, Gravity.TOP | Gravity.RIGHT, widthBig);
                    recordInstruction.showArrow(5, Gravity.BOTTOM | Gravity.LEFT, widthMedium);
                }
            }

            // Bounds are refreshed first so the arrows follow the current layout rather than the
            // last measured one.
            bounds.updateBounds();
            positionInstructions();
        }
    }

    /**
     * clearAnimation stops a fade still running on the frame, so it does not reappear through the
     * animation.
     */
    private void hideRedFrame() {
        redFrame.setVisibility(INVISIBLE);
        redFrame.clearAnimation();
    }

    /**
     * Places the read arrow next to the active timer (read timer while reading, record timer
     * afterwards) and the record arrow next to the button. Positions come from bounds, so
     * updateBounds must have run.
     */
    private void positionInstructions() {
        int paddingPx = getResources().getDimensionPixelSize(R.dimen.view_edges_padding);
        PointF position = new PointF();

        readInstruction.setClickable(false);
        recordInstruction.setClickable(false);

        Rect btnRect = bounds.buttonBounds;
        Rect readRect = bounds.readBounds;
        Rect recordRect = bounds.recordBounds;

        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isReading) {
                // In landscape the arrow sits at the timer's right edge with its bottom at the
                // timer's vertical centre. For example, right 300, centerY 200 and arrow height 50
                // give (300, 150).
                float readX = readRect.right;
                float readY = readRect.centerY() - readInstruction.getHeight();
                position.set(readX, readY);
            } else {
                float readX = recordRect.right;
                float readY = recordRect.centerY() - readInstruction.getHeight();
                position.set(readX, readY);
            }
        } else if (getResources().getBoolean(R.bool.portrait_only)) {
            // Centres the arrow under the timer. For example, centerX 200 and arrow width 120 give
            // x 140.
            float halfWidth = readInstruction.getWidth() / 2.0f;
            if (isReading) {
                float readY = readRect.bottom + paddingPx;
                position.set(readRect.centerX() - halfWidth, readY);
            } else {
                // Unlike the reading case, no padding is added below the record timer here.
                float readY = bounds.recordBounds.bottom;
                position.set(recordRect.centerX() - halfWidth, readY);
            }
        } else {
            if (isReading) {
                float halfWidth = readInstruction.getWidth() / 2.0f;
                float readY = readRect.bottom + paddingPx;
                position.set(readRect.centerX() - halfWidth, readY);
            } else {
                // Right-aligns the arrow to the timer's right edge plus padding, just below the
                // timer.
                float readX = recordRect.right + paddingPx - readInstruction.getWidth();
                float readY = recordRect.bottom + paddingPx;
                position.set(readX, readY);
            }
        }
        setViewPosition(readInstruction, position);

        // While reading, the arrow is shifted left of the button and lifted above a point a fifth
        // of the way down it. For example, left 500, top 800, height 100 and an arrow of 180x60
        // give (400, 760). Otherwise, with right 600 and top 800, the result is (560, 750).
        if (isReading) {
            float buttonX = btnRect.left - recordInstruction.getWidth() / 1.8f;
            float buttonY = btnRect.top + btnRect.height() / 5.0f - recordInstruction.getHeight();
            position.set(buttonX, buttonY);
        } else {
            float buttonX = btnRect.right - 40;
            float buttonY = btnRect.top - (recordInstruction.getHeight() / 2.0f + 20.0f);
            position.set(buttonX, buttonY);
        }

        setViewPosition(recordInstruction, position);
    }

    private void setViewPosition(View view, PointF pos) {
        view.setX(pos.x);
        view.setY(pos.y);
    }

    /**
     * Slides the timers panel in from off-screen (from the left in landscape, from above
     * otherwise) and the button and footer up from below. After the footer finishes, the status
     * view slides in and fades. Only then does the activity countdown start and the arrows fade in
     * from the zero alpha set in createInstructions.
     */
    private void slideInControls() {
        if (getResources().getBoolean(R.bool.landscape_orientation)) {
            AnimationHelper.slideHorizontally(timersPanel, 1000, -timersPanel.getWidth(), 0.0f, null);
        } else {
            AnimationHelper.slideVertically(timersPanel, 1000, -timersPanel.getHeight(), 0.0f, null);
        }
        AnimationHelper.slideVertically(recordButton, 1000, recordButton.getHeight(), 0.0f, null);
        AnimationHelper.slideVertically(footer, 1000, footer.getHeight(), 0.0f, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationHelper.slideVertically(statusView, 500, statusView.getHeight(), 0.0f,
                        new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                statusView.startAnimation(recordButtonFadeIn);
                                activity.startCountdown(readSecondsLeft);

                                if (recordInstruction != null) {
                                    AnimationHelper.fadeAnimation(recordInstruction, 1000, 0.0f, 1.0f, null);
                                    AnimationHelper.fadeAnimation(readInstruction, 1000, 0.0f, 1.0f, null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Adjusts status and question number text size by device pixel width and language code. The
     * recording-only adjustments compare the current status text, so this must run after setText.
     */
    private void updateStatusStyle() {
        String language = LocaleHelper.getLanguageCode(getContext());
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Uses the whole device display width; for example, a 480 px wide display takes the
        // small-text branch.
        if (width < 500) {
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size_11));

            if (language.equals("da") || language.equals("ms")) {
                questionNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size_11));
            } else {
                questionNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
            }

            if (statusView.getText().equals(getResources().getString(R.string.record_status_recording))) {

                if (language.equals("it") || language.equals("fr")) {
                    statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size_10));
                    statusView.setPadding(5, statusView.getPaddingTop(), 5, statusView.getPaddingBottom());
                }
            }

        } else if (language.equals("it") || language.equals("fr") || language.equals("pl") || language.equals("tr")) {
            // Adjust the recording status padding and text size for these languages
            if (statusView.getText().equals(getResources().getString(R.string.record_status_recording))) {
                statusView.setPadding(10, statusView.getPaddingTop(), 10, statusView.getPaddingBottom());
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small_size));
            }
        }
    }

    /**
     * addPreview appends without removing anything, so clearPreview is what empties the layer
     * between previews.
     */
    public void clearPreview() {
        previewLayer.removeAllViews();
    }

    public void addPreview(CameraPreview preview) {
        previewLayer.addView(preview);
    }

    /**
     * While recording, hides the red frame and always rewinds a video. While reading, rewinds only
     * when seekToStart is true and also pauses. Both paths clear the fullscreen-removed flag of
     * the current media. seekToStart is unboxed on the reading video path, so it must be non-null
     * there.
     */
    public void resetMedia(Boolean seekToStart) {

        if (!isReading) {
            hideRedFrame();

            if ("com.norralor.Record.question_type_media_video".equals(questionType)) {
                videoPlayer.seekToStart();
                videoPlayer.setWasFullscreenRemoved(false);
            } else if ("com.norralor.Record.question_type_media_image".equals(questionType)) {
                imageMedia.setImageWasFullscreenRemoved(false);
            }
        } else {
            if ("com.norralor.Record.question_type_media_video".equals(questionType)) {
                if (seekToStart) {
                    videoPlayer.seekToStart();
                }
                videoPlayer.pause(false);
                videoPlayer.setWasFullscreenRemoved(false);
            } else if ("com.norralor.Record.question_type_media_image".equals(questionType)) {
                imageMedia.setImageWasFullscreenRemoved(false);
            }
        }
    }

    /**
     * Switches to the recording phase: timer states flip, the red frame fades in, the button and
     * overlay start their answer timing, the status is restyled and media interaction is locked.
     */
    public void startRecording(int seconds) {
        isReading = false;
        recordTimer.setState(true);
        readTimer.setState(false);

        redFrame.setVisibility(VISIBLE);
        redFrame.startAnimation(recordButtonFadeIn);
        recordButton.setRecording(true, seconds, true);
        overlay.startAnswerTimer();

        // The status slides down out of view first, so its text and background change while it is
        // hidden; then it slides back and fades.
        AnimationHelper.slideVertically(statusView, 500, 0.0f, statusView.getHeight(), new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                statusView.setText(getResources().getString(R.string.record_status_recording));
                updateStatusStyle();
                statusView.setBackgroundResource(R.drawable.record_status_recording);
                AnimationHelper.slideVertically(statusView, 500, statusView.getHeight(), 0.0f, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        statusView.startAnimation(recordButtonFadeIn);
                    }
                });
            }
        });

        if ("com.norralor.Record.question_type_media_video".equals(questionType)) {
            videoPlayer.pause(true);
            videoPlayer.showPlaybackBlocked();
        } else if ("com.norralor.Record.question_type_media_image".equals(questionType)) {
            // Removing the image click listener disables zoom while recording; showQuestion
            // attaches the listener again for the next image question.
            imageMedia.fullscreenButton.setVisibility(INVISIBLE);
            imageMedia.zoomImageView.setOnClickListener(null);
        }

        if (recordInstruction != null) {
            setInstructions(getResources().getString(R.string.record_instruction_button_stop),
                            getResources().getString(R.string.record_instruction_record_timer));
        }
    }

    /**
     * Also stores the animation choice and the total shown in the question number. Controls are
     * hidden only when animating and neither media view has its fullscreen-removed flag set, so
     * that slideInControls can bring them back in; otherwise they stay visible.
     */
    public void attach(RecordActivity parentActivity, int numberOfQuestions, boolean playAnimations) {
        activity = parentActivity;
        animated = playAnimations;

        footer = (LinearLayout) parentActivity.findViewById(R.id.record_activity_footer);
        recordButton = (RecordButton) parentActivity.findViewById(R.id.record_btn);
        statusView = (TextView) parentActivity.findViewById(R.id.record_status);
        questionNumberView = (TextView) parentActivity.findViewById(R.id.record_question_number);

        if (playAnimations && (!imageMedia.getImageWasFullscreenRemoved() && !videoPlayer.getWasFullscreenRemoved())) {
            footer.setVisibility(INVISIBLE);
            recordButton.setVisibility(INVISIBLE);
            statusView.setVisibility(INVISIBLE);
            timersPanel.setVisibility(INVISIBLE);
        }

        totalQuestions = numberOfQuestions;
    }

    /**
     * Starts the reading phase for one question: it resets timers and status, sets the title,
     * starts the content reveal (animated or immediate), updates the arrows and overlay, then
     * rebuilds the media placeholder.
     */
    public void showQuestion(Question question, int readSecondsLeft) {
        isReading = true;

        boolean landscape = getResources().getBoolean(R.bool.landscape_orientation);

        readTimer.setState(true);
        recordTimer.setState(false);

        this.readSecondsLeft = readSecondsLeft;

        // For example, 75 seconds shows as 1:15.
        readTimer.timerValueText.setText(formatTime(this.readSecondsLeft));
        recordTimer.timerValueText.setText(formatTime(question.time));

        statusView.setText(getResources().getString(R.string.record_status_waiting));
        updateStatusStyle();
        statusView.setBackgroundResource(R.drawable.record_status_waiting);
        // The last argument is true only when neither media view has its fullscreen-removed flag
        // set, matching the conditions in attach and below.
        if (!imageMedia.getImageWasFullscreenRemoved() && !videoPlayer.getWasFullscreenRemoved()) {
            recordButton.setRecording(false, question.readTime, true);
        } else {
            recordButton.setRecording(false, question.readTime, false);
        }

        questionContent = question.essence;
        // order is zero-based, so order 0 is shown as question 1.
        String title = getResources().getString(R.string.question) + " " + (question.order + 1);

        questionNumberView.setText(title + " " + getResources().getString(R.string.of) + " " + totalQuestions);
        questionView.setVisibility(VISIBLE);
        questionView.setText(title);

        // In the animated path the countdown starts at the end of slideInControls. In the
        // immediate path it starts right away, and question.type is used because questionType
        // still holds the previous question's type at this point.
        if (animated && (!imageMedia.getImageWasFullscreenRemoved() && !videoPlayer.getWasFullscreenRemoved())) {
            questionView.startAnimation(questionFadeIn);
            mediaContainer.setVisibility(INVISIBLE);
        } else {
            if ("com.norralor.Record.question_type_text".equals(question.type)) {
                questionView.setText(questionContent);
            } else {
                questionView.setVisibility(View.INVISIBLE);
                mediaContainer.setVisibility(VISIBLE);
            }
            statusView.startAnimation(recordButtonFadeIn);
            activity.startCountdown(this.readSecondsLeft);
        }

        if (recordInstruction != null) {
            setInstructions(getResources().getString(R.string.record_instruction_button_start),
                            getResources().getString(R.string.record_instruction_read_timer));
        }

        // The overlay gets the question before its read timer starts.
        overlay.setQuestion(question, this.readSecondsLeft);
        overlay.startReadTimer();

        questionType = question.type;

        // The placeholder is emptied for every question; media views are added back below unless
        // they are in fullscreen.
        FrameLayout placeholder = (FrameLayout) findViewById(R.id.media_placeholder);
        placeholder.removeAllViews();
        questionTextView.setText("");

        if ("com.norralor.Record.question_type_text".equals(questionType)) {
            placeholder.setVisibility(GONE);
        } else {
            placeholder.setVisibility(VISIBLE);
            // Media questions show their text in the separate text view above the media.
            questionTextView.setText(questionContent);
        }

        if ("com.norralor.Record.question_type_media_image".equals(questionType)) {
            LayoutParams layoutParams;
            // The height is 9/16 of the placeholder's current width (0 before the first layout).
            // For example, width 1080 gives a height of 607.
            int placeholderWidth = placeholder.getWidth();

            if (landscape) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, placeholderWidth * 9 / 16, Gravity.CENTER);
            }

            // A fullscreen image is not added to the placeholder; its layout params and
            // placeholder are passed to saveOriginalState instead, and the fullscreen button stays
            // hidden.
            if (imageMedia.getIsFullscreen()) {
                imageMedia.fullscreenButton.setVisibility(INVISIBLE);
                imageMedia.saveOriginalState(layoutParams, placeholder, 0);
            } else {
                imageMedia.zoomImageView.setOnClickListener(imageMedia);
                imageMedia.fullscreenButton.setVisibility(VISIBLE);
                placeholder.addView(imageMedia, layoutParams);
            }
            imageMedia.showBitmap(question.getImage());
        } else if ("com.norralor.Record.question_type_media_video".equals(questionType)) {
            LayoutParams layoutParams;
            int placeholderWidth = placeholder.getWidth();

            // Videos use the 16:9 size in every orientation, unlike images, which fill the
            // placeholder in landscape.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, placeholderWidth * 9 / 16, Gravity.CENTER);

            // As with images, a fullscreen player is handed the params and placeholder instead of
            // being added.
            if (videoPlayer.getIsFullscreen()) {
                videoPlayer.setParentLayout(layoutParams, placeholder, 0);
            } else {
                placeholder.addView(videoPlayer, layoutParams);
            }
            videoPlayer.playAndReport(question.getVideoUrl(), true, false);
        }
    }

    /**
     * Clears the media fullscreen-removed flag and slides the controls out in reverse of
     * slideInControls. After the footer is out, the visible content fades and the activity opens
     * the next screen.
     */
    public void hideQuestion() {
        statusView.clearAnimation();
        hideRedFrame();

        if ("com.norralor.Record.question_type_media_image".equals(questionType)) {
            imageMedia.setImageWasFullscreenRemoved(false);
        } else if ("com.norralor.Record.question_type_media_video".equals(questionType)) {
            videoPlayer.setWasFullscreenRemoved(false);
        }

        if (getResources().getBoolean(R.bool.landscape_orientation)) {
            AnimationHelper.slideHorizontally(timersPanel, 1000, 0.0f, -timersPanel.getWidth(), null);
        } else {
            AnimationHelper.slideVertically(timersPanel, 1000, 0.0f, -timersPanel.getHeight(), null);
        }

        AnimationHelper.slideVertically(recordButton, 1000, 0.0f, recordButton.getHeight(), null);
        AnimationHelper.slideVertically(footer, 1000, 0.0f, footer.getHeight(), new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // With a null target the helper only builds the fade, which is then started on the
                // question text or the media container.
                AlphaAnimation fadeoutQuestion = AnimationHelper.fadeAnimation(null, 500, 1.0f, 0.0f,
                        new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                activity.openNextScreen();
                            }
                        });
                if ("com.norralor.Record.question_type_text".equals(questionType)) {
                    questionView.startAnimation(fadeoutQuestion);
                } else {
                    mediaContainer.startAnimation(fadeoutQuestion);
                }
            }
        });
        // The status slides out in parallel with the footer rather than after it.
        AnimationHelper.slideVertically(statusView, 500, 0.0f, statusView.getHeight(), null);
    }

    /**
     * Called with the remaining seconds for each tick. It updates the active timer, the button and
     * the overlay, then handles the dim countdown and the fullscreen lock.
     */
    public void onTimerTick(int timeLeft) {
        if (isReading) {
            readTimer.timerValueText.setText(formatTime(timeLeft));
        } else {
            recordTimer.timerValueText.setText(formatTime(timeLeft));
        }

        recordButton.tick(timeLeft);
        overlay.setTimerProgress(timeLeft);

        // Dim the timers panel after the first ticks; a click on it restores it
        if (countdown >= 0) {
            countdown--;
            if (countdown == 0) {
                AnimationHelper.fadeAnimation(timersPanel, 2000, 1.0f, 0.4f, null);
            }
        }

        // Fullscreen is allowed while more than 5 read seconds remain. Only a tick reporting
        // exactly 5 disables it and leaves fullscreen for the current media type. These are static
        // flags, so they apply to every player and image view.
        if (isReading) {
            if (timeLeft > 5) {
                QuestionPlayerView.fullscreenAllowed = true;
                FullscreenMediaView.clickToFullscreen = true;
            } else if (timeLeft == 5) {
                if ("com.norralor.Record.question_type_media_video".equals(questionType)) {
                    QuestionPlayerView.fullscreenAllowed = false;
                    if (videoPlayer.getIsFullscreen()) {
                        videoPlayer.toggleFullscreen();
                    }
                } else if ("com.norralor.Record.question_type_media_image".equals(questionType)) {
                    FullscreenMediaView.clickToFullscreen = false;
                    imageMedia.fullscreenButton.setVisibility(INVISIBLE);
                    if (imageMedia.getIsFullscreen()) {
                        imageMedia.toggleFullscreen();
                    }
                }
            }
        }
    }

    /**
     * Pads seconds to two digits; for example, 125 gives 2:05 and 60 gives 1:00.
     */
    public String formatTime(int timeLeft) {
        int minutes = timeLeft / 60;
        int seconds = timeLeft % 60;
        return seconds < 10 ? (minutes + ":0" + seconds) : (minutes + ":" + seconds);
    }

    /**
     * Acts only in the reading phase: it hides a visible red frame and resumes a video question.
     * During recording it does nothing.
     */
    public void resumeMedia() {
        if (isReading && redFrame.getVisibility() == View.VISIBLE) {
            hideRedFrame();
        }

        if (isReading && "com.norralor.Record.question_type_media_video".equals(questionType)) {
            videoPlayer.resume();
        }
    }

    /**
     * Does nothing if the arrows already exist. They start fully transparent and become visible
     * only when slideInControls fades them in. The bounds helper is created here as well.
     */
    public void createInstructions() {
        if (recordInstruction == null) {
            recordInstruction = new InstructionArrowView(getContext());
            recordInstruction.setAlpha(0.0f);
            addView(recordInstruction);

            readInstruction = new InstructionArrowView(getContext());
            readInstruction.setAlpha(0.0f);
            addView(readInstruction);

            bounds = new ElementBounds();
        }
    }

    /**
     * Nulling the references turns off all instruction code paths; bounds is kept, and the next
     * createInstructions replaces it.
     */
    public void removeInstructions() {
        if (recordInstruction != null) {
            removeView(recordInstruction);
            removeView(readInstruction);
            recordInstruction = null;
            readInstruction = null;
        }
    }

    public void releasePlayer() {
        videoPlayer.release();
    }

    /**
     * After this, animation callbacks that reach the activity no longer have one to call.
     */
    public void releaseView() {
        // disconnect from activity - won't refresh UI anymore
        releasePlayer();
        activity = null;
    }

    /**
     * Re-checks the timer and button positions on every layout pass and moves the arrows when
     * either has moved.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recordInstruction != null && bounds.hasBoundsChanged()) {
            // Timer or button position changed, re-position instructions
            positionInstructions();
        }
    }

    /**
     * The red frame is 40 dp shorter than the view, and shorter still by the practice notice
     * height when one is shown. For example, a height of 1600 px at 3x density gives 1480 px
     * before the notice is subtracted.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        int frameHeight = height - ViewUtils.dpToPx(40);
        if (hasPracticeNotice) {
            frameHeight -= getContext().getResources().getDimensionPixelSize(R.dimen.preparation_practice_notice_height_big);
        }

        redFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameHeight));
    }

    /**
     * Overrides the choice made in attach for later showQuestion calls.
     */
    public void setAnimated(boolean isAnimated) {
        this.animated = isAnimated;
    }
}
