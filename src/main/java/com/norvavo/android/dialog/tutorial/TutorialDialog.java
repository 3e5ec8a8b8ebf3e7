package com.norvavo.android.dialog.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvavo.android.Applause;
import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.ui.util.PreferencesStore;

import javax.inject.Inject;

/**
 * Explains how to report: by shaking the device (when shake reporting is on) or through the report
 * notification. Shown once after login when the server asks for it; closing it marks it as seen.
 */
@SuppressLint("ViewConstructor")
public class TutorialDialog extends ApplauseDialog {

    @Inject Configuration configuration;
    @Inject PreferencesStore preferencesStore;
    @Inject BootstrapConfiguration bootstrapConfiguration;
    @Inject ApiResponseCache apiResponseCache;

    public TutorialDialog(Context context) {
        super(context, R.layout.applause_tutorial_dialog);
        DaggerInjector.get().inject(this);
    }

    void markSeen() {
        preferencesStore.putSeenTutorial(true);
    }

    @Override
    public void onCancelled() {
        markSeen();
    }

    @Override
    public void show() {
        boolean shake = configuration.mode == Applause.Mode.QA && configuration.reportOnShakeEnabled;
        TextView body = (TextView) findViewById(R.id.applause_tutorial_body);
        body.setText(shake ? R.string.applause_tutorial_body_shake : R.string.applause_tutorial_body_notification);
        findViewById(R.id.applause_tutorial_ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markSeen();
                dismiss();
            }
        });
        super.show();
    }

    /**
     * Shows the tutorial only if the server's bootstrap asks for it, reporting is allowed and the
     * user has not seen it yet.
     */
    public void showIfNeeded() {
        if (bootstrapConfiguration.getShowTutorial()
                && apiResponseCache.getBootstrap().permission.canReport()
                && !preferencesStore.getSeenTutorial()) {
            show();
        }
    }
}
