/*
 * Switches the report dialog's content between a button menu and the settings panel by toggling
 * visibility, and routes every button through one onClick. Its setup runs in order: the
 * constructor injects dependencies, onFinishInflate finds the children and applies the title and
 * report permission, and setDialog must then be called so the buttons can close the hosting
 * dialog.
 */
package com.norvavo.android.dialog.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.report.ReportInterface;

import javax.inject.Inject;

/**
 * Content of the report dialog: a menu with problem, feedback and settings buttons, and the
 * settings panel that replaces the menu while open.
 */
public class ReportView extends RelativeLayout implements View.OnClickListener {

    @Inject ReportInterface reportInterface;
    @Inject ApiResponseCache apiResponseCache;
    @Inject Configuration configuration;

    /**
     * Null until setDialog runs; dismissDialog checks it, so a click before then just skips
     * closing.
     */
    ApplauseDialog dialog;

    TextView title;
    View menu;
    View problemBtn;
    View feedbackBtn;
    View settingsBtn;
    View closeBtn;
    SettingsView settingsView;
    View settingsBackBtn;

    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout editor preview there is no injector, so injection is skipped and the
        // injected fields stay null.
        if (!isInEditMode()) {
            DaggerInjector.get().inject(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.applause_report_title);
        menu = findViewById(R.id.applause_report_menu);
        problemBtn = findViewById(R.id.applause_report_problem_btn);
        feedbackBtn = findViewById(R.id.applause_report_feedback_btn);
        settingsBtn = findViewById(R.id.applause_report_settings_btn);
        closeBtn = findViewById(R.id.applause_report_close_btn);
        settingsView = (SettingsView) findViewById(R.id.applause_report_settings_view);
        settingsBackBtn = findViewById(R.id.applause_settings_back_btn);

        problemBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        settingsBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        settingsBackBtn.setOnClickListener(this);

        // Same guard as the constructor: these lines need the injected fields, which are null in
        // edit mode.
        if (!isInEditMode()) {
            title.setText(configuration.betaEnabled ? R.string.applause_beta_brand_name
                    : R.string.applause_sdk_brand_name);
            // Without the report permission the report buttons stay disabled.
            boolean canReport = apiResponseCache.getBootstrap().permission.canReport();
            problemBtn.setEnabled(canReport);
            feedbackBtn.setEnabled(canReport);
        }
        // The view always starts on the menu with settings hidden, whatever the layout file sets.
        showMenu();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the stored views; a click from any other view
        // does nothing.
        if (v == problemBtn) {
            // The dialog goes first, so the screenshot shows the app rather than this menu.
            dismissDialog();
            reportInterface.reportBug();
        } else if (v == feedbackBtn) {
            dismissDialog();
            reportInterface.reportFeedback();
        } else if (v == settingsBtn) {
            showSettings();
        } else if (v == settingsBackBtn) {
            showMenu();
        } else if (v == closeBtn) {
            dismissDialog();
        }
    }

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDialog(ApplauseDialog dialog) {
        this.dialog = dialog;
        // Needs onFinishInflate to have run, since settingsView is read here; ReportDialog calls
        // this after finding the inflated view.
        settingsView.setDialog(dialog);
    }

    void showMenu() {
        menu.setVisibility(View.VISIBLE);
        settingsView.setVisibility(View.GONE);
    }

    void showSettings() {
        // refresh runs before the panel becomes visible, so it shows current login, update and
        // cellular values.
        settingsView.refresh();
        menu.setVisibility(View.GONE);
        settingsView.setVisibility(View.VISIBLE);
    }
}
