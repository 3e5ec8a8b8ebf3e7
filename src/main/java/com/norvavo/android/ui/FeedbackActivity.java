/*
 * Feedback screen that extends ReportActivity and returns feedback-specific layout, menu, theme
 * and title ids from its overrides. On create it finishes at once if the injector is not ready.
 * Otherwise it injects the shared feedback model and reads the launch extras. A contextual launch
 * either captures a screenshot as the only attachment or hides the preview and its toggle, and may
 * set a title and tags. Sending needs non-blank text and a nonzero rating, stores a clone in the
 * session, and clears the model. Going back also clears it.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.ScreenShotCallback;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;

import javax.inject.Inject;

public class FeedbackActivity extends ReportActivity implements ScreenShotCallback, FeedbackAttachScreenshotFragment.Toggle {

    public static final String TAG = FeedbackActivity.class.getSimpleName();
    @Inject FeedbackModel feedback;

    View attachScreenshotToggleFragment;
    View previewFragment;

    public static void start(Context context) {
        startActivity(context, ActivityWrapper.getFeedbackActivityClass(context));
    }

    public static void startWithExtras(Context context, Bundle extras) {
        startActivity(context, ActivityWrapper.getFeedbackActivityClass(context), extras);
    }

    @Override
    void clearReport() {
        feedback.clear();
    }

    @Override
    int getLayoutId() {
        return R.layout.applause_feedback;
    }

    @Override
    int getMenuId() {
        return R.menu.applause_feedback_menu;
    }

    @Override
    int getThemeId() {
        return R.style.applause_feedback_theme;
    }

    @Override
    int getTitleId() {
        return R.string.applause_feedback_header_title;
    }

    @Override
    public void onBackPressed() {
        feedback.clear();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before injecting, so feedback and the view fields stay unset on this path.
        if (!DaggerInjector.isReady()) {
            finish();
            return;
        }
        DaggerInjector.get().inject(this);
        previewFragment = findViewById(R.id.applause_feedback_preview_fragment);
        attachScreenshotToggleFragment = findViewById(R.id.applause_feedback_attach_screenshot_fragment);

        Bundle extras = getIntent().getExtras();
        // Missing extras are treated as an empty bundle, so a plain launch skips the contextual
        // block.
        if (extras == null) {
            extras = new Bundle();
        }
        if (extras.containsKey("CONTEXTUAL_FEEDBACK")) {
            // SCREENSHOT defaults to true, so a contextual launch without that key takes a
            // screenshot.
            if (extras.getBoolean("SCREENSHOT", true)) {
                DaggerInjector.get().getScreenshotHelper().takeScreenshotImpl(this);
            } else {
                showPreview(false);
                attachScreenshotToggleFragment.setVisibility(View.GONE);
            }
            if (extras.containsKey("TITLE")) {
                setTitle(extras.getString("TITLE"));
            }
            if (extras.containsKey("TAGS")) {
                feedback.addTags(extras.getStringArray("TAGS"));
            }
        }
    }

    @Override
    public void screenShotTaken(String screenshotPath) {
        ImageAttachmentModel attachment = new ImageAttachmentModel(screenshotPath);
        // Clearing first leaves the new screenshot as the only attachment.
        feedback.clearAttachments();
        feedback.addAttachment(attachment);
    }

    @Override
    void sendReport() {
        // Whitespace-only text counts as empty, since "  " trims to "". Either check failing shows
        // the toast and keeps the activity open.
        if (TextUtils.isEmpty(feedback.getFeedback().trim())
                || feedback.getRating() == 0) {
            Toast.makeText(this, R.string.applause_feedback_toast_no_message, Toast.LENGTH_LONG).show();
        } else {
            // The preview's visibility at send time decides inclusion. showPreview(false), from
            // the toggle or a no-screenshot launch, turns it off.
            feedback.setIncludeAttachment(previewFragment.getVisibility() == View.VISIBLE);
            // The session receives the clone, and only after that is the shared model cleared for
            // the next report.
            DaggerInjector.get().getSession().put((FeedbackModel) feedback.clone());
            Log.e(TAG, "session dispatched");
            feedback.clear();
            finish();
        }
    }

    @Override
    public void showPreview(boolean enabled) {
        previewFragment.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
