/*
 * Shows the top overlay of a timed question: a close button, a round countdown with read and
 * answer labels, and the question text pinned to the bottom. When the question is wider than the
 * panel it collapses to one ellipsized line with a show-more button. setQuestion fills the text
 * and both labels. startReadTimer or startAnswerTimer then picks the active label and sets the
 * ring's max and colour, and setTimerProgress updates that label and the ring on each tick. The
 * expanded flag, panelWidth and questionTextWidth are shared by the click and layout listeners
 * that switch between one line and full text.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.interview.Question;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.ViewUtils;

import java.util.Locale;

/**
 * Description :
 * Timed question panel which shows question with timers.
 */

public class TimedQuestionPanel extends FrameLayout {
    private RoundProgress roundProgress;
    private TextView timeToReadText;
    private TextView timeToAnswerText;
    private TextView selectedTimeText;

    private Question question;
    private TextView questionText;
    private Button showMoreButton;
    private int panelWidth;
    private int questionTextWidth;
    private boolean expanded = false;
    /**
     * Height of the one-line question, captured just before expanding; the collapse slide uses it.
     */
    private int collapsedHeight;
    /**
     * Ten dp in pixels, used for the question's padding and the button's margins.
     */
    private int padding = ViewUtils.dpToPx(10);
    private int currentDuration;
    private boolean answering = false;

    public Button closeButton;

    public TimedQuestionPanel(Context context) {
        super(context);
        initViews(context);
    }

    private void updateTimeLabel(long timeInSec, TextView textView) {
        String recordText = getContext().getString(R.string.timer_record_lower_text);
        String readText = getContext().getString(R.string.timer_read_lower_text);
        // The read label is recognised by identity, and any other view gets the record prefix.
        // Time prints as minutes and seconds, so 125 shows as 02:05 and 3600 as 60:00.
        String prefix = textView == timeToReadText ? readText : recordText;
        textView.setText(prefix + " " +
                String.format(Locale.getDefault(), "%02d:%02d", timeInSec / 60, timeInSec % 60));
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fullscreen_media_overlay_top_panel, this, true);
        closeButton = view.findViewById(R.id.fullscreen_media_overlay_close_btn);
        // For Arabic, the close button's text moves to the start side.
        if(LocaleHelper.getLanguageCode(getContext()).equals("ar")){
            closeButton.setGravity(Gravity.START);
            closeButton.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        roundProgress = view.findViewById(R.id.fullscreen_media_overlay_roundProgress);
        timeToReadText = view.findViewById(R.id.fullscreen_media_overlay_time_to_read);
        // Both labels start dimmed; selectTimeText brightens the active one.
        timeToReadText.setAlpha(0.6f);
        timeToAnswerText = view.findViewById(R.id.fullscreen_media_overlay_time_to_answer);
        timeToAnswerText.setAlpha(0.6f);

        questionText = new TextView(context);
        questionText.setTextAppearance(context, R.style.text_white_medium_bold);
        // Semi-transparent black behind the question text.
        questionText.setBackgroundColor(0x77000000);
        questionText.setPadding(padding, padding, padding, padding);

        LayoutParams questionLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        questionText.setLayoutParams(questionLayoutParams);
        questionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text acts only when it is expanded, and collapses it.
                if (expanded) {
                    expanded = false;
                    int expandedHeight = ViewUtils.measureHeight(questionText);
                    // Slides the tall text down by the extra height so that its top ends where the
                    // one-line text sits; when the slide ends, the text returns to one line.
                    TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, expandedHeight - collapsedHeight);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            updateQuestionLayout();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    questionText.startAnimation(animation);
                }
            }
        });
        addView(questionText);

        showMoreButton = new Button(context, null, 0, R.style.button_black_white_border);
        showMoreButton.setText(getResources().getString(R.string.btn_show_more));
        showMoreButton.setTextColor(Color.WHITE);
        showMoreButton.setTextAppearance(context, R.style.text_white_medium_bold);
        showMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height must be read before expandQuestion switches off single-line mode.
                collapsedHeight = questionText.getHeight();
                expandQuestion();
                int expandedHeight = ViewUtils.measureHeight(questionText);
                // The animation starts shifted down by the extra height, so the text first appears
                // at its collapsed spot and then slides up; fillAfter keeps the final position.
                TranslateAnimation animation = new TranslateAnimation(0f, 0f, expandedHeight - collapsedHeight, 0f);
                animation.setDuration(500);
                animation.setFillAfter(true);
                questionText.startAnimation(animation);
            }
        });
        showMoreButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The button's width is known only after layout. The panel width and the text's
                // right padding are refreshed here, so the text does not run under the button.
                panelWidth = getWidth();
                if (!expanded) {
                    updateQuestionLayout();
                    if (showMoreButton.getVisibility() == View.VISIBLE)
                        questionText.setPadding(padding, padding, padding + showMoreButton.getWidth(), padding);
                }
            }
        });
        LayoutParams showMoreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        showMoreParams.setMargins(0, 0, padding, padding);
        addView(showMoreButton, showMoreParams);
    }

    private void selectTimeText(TextView timeText) {
        // The previously active label returns to 0.6 alpha.
        if (selectedTimeText != null)
            selectedTimeText.setAlpha(0.6f);
        selectedTimeText = timeText;
        selectedTimeText.setAlpha(1.0f);
    }

    private void updateQuestionLayout() {
        // panelWidth stays 0 until the first layout, so before then the button stays hidden and
        // the text is left as it is.
        if (panelWidth != 0 && questionTextWidth > panelWidth) {
            questionText.setSingleLine(true);
            questionText.setEllipsize(TextUtils.TruncateAt.END);
            questionText.setPadding(padding, padding, padding + showMoreButton.getWidth(), padding);
            showMoreButton.setVisibility(VISIBLE);
        } else {
            showMoreButton.setVisibility(INVISIBLE);
        }
    }

    private void expandQuestion() {
        showMoreButton.setVisibility(INVISIBLE);
        expanded = true;
        questionText.setSingleLine(false);
        questionText.setEllipsize(null);
        questionText.setPadding(padding, padding, padding, padding);
    }

    public void startReadTimer() {
        answering = false;
        selectTimeText(timeToReadText);
        // question is set only by setQuestion, which must be called first.
        currentDuration = question.readTime;
        roundProgress.setProgressStatus(answering, currentDuration);
    }

    public void startAnswerTimer() {
        answering = true;
        selectTimeText(timeToAnswerText);
        currentDuration = question.time;
        roundProgress.setProgressStatus(answering, currentDuration);

    }

    public void hideTimers() {
        // Hidden by alpha, so they keep their place in the layout. selectTimeText later brightens
        // only the chosen label, and the ring stays transparent.
        roundProgress.setAlpha(0f);
        timeToReadText.setAlpha(0f);
        timeToAnswerText.setAlpha(0f);
    }

    public void setTimerProgress(int timeInSec) {
        // selectedTimeText is set only by the start methods, so one of them must run before the
        // first tick.
        updateTimeLabel(timeInSec, selectedTimeText);
        roundProgress.setProgress(timeInSec);
    }

    public void setQuestion(Question question, int readTime) {
        this.question = question;
        questionText.setText(this.question.essence);
        // Width of the text on one line, compared with panelWidth to decide whether to collapse
        // it.
        questionTextWidth = ViewUtils.getTextWidth(questionText);
        if (!expanded)
            updateQuestionLayout();

        // The read label uses the readTime argument, whereas startReadTimer uses
        // question.readTime.
        updateTimeLabel(readTime, timeToReadText);
        updateTimeLabel(question.time, timeToAnswerText);
    }

    public TextView getQuestionText() {
        return questionText;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
