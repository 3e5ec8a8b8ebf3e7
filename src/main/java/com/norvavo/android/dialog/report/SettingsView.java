/*
 * Fills the settings panel from injected state and writes back the one setting the user can change
 * there. refresh() reads the login name, app name, server URL, the bootstrap's update and the
 * cellular flag into the views; it runs once after inflation and again each time the report view
 * opens the panel. The checkbox listener only stores the new flag, and the tutorial button closes
 * the hosting dialog before showing the tutorial.
 */
package com.norvavo.android.dialog.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.Update;
import com.norvavo.android.ui.util.PreferencesStore;

import javax.inject.Inject;

/**
 * Settings panel of the report dialog: who is logged in, the app and server, an available update,
 * the cellular upload switch and a button that shows the tutorial again.
 */
public class SettingsView extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Created once at injection, so repeated taps on the tutorial button reuse the same
     * TutorialDialog.
     */
    @Inject TutorialDialog tutorialDialog;
    @Inject Configuration configuration;
    @Inject PreferencesStore preferencesStore;
    @Inject AuthStorage authStorage;
    @Inject AppInfo appInfo;
    @Inject ApiResponseCache apiResponseCache;

    /**
     * Set by ReportView.setDialog; stays null until then, and onClick checks for that.
     */
    ApplauseDialog dialog;

    TextView userText;
    TextView appText;
    TextView serverText;
    TextView updateText;
    CheckBox cellularCheckBox;
    View tutorialBtn;

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, where no injector exists; onFinishInflate skips refresh
        // for the same reason.
        if (!isInEditMode()) {
            DaggerInjector.get().inject(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userText = (TextView) findViewById(R.id.applause_settings_user);
        appText = (TextView) findViewById(R.id.applause_settings_app);
        serverText = (TextView) findViewById(R.id.applause_settings_server);
        updateText = (TextView) findViewById(R.id.applause_settings_update);
        cellularCheckBox = (CheckBox) findViewById(R.id.applause_settings_upload_cellular);
        tutorialBtn = findViewById(R.id.applause_settings_tutorial_btn);
        tutorialBtn.setOnClickListener(this);
        if (!isInEditMode()) {
            // The first refresh here also attaches the checkbox listener, which is never set in
            // edit mode.
            refresh();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires only for user changes, since refresh detaches this listener while applying the
        // stored value.
        preferencesStore.setUploadViaCellular(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v == tutorialBtn) {
            // Only one dialog shows at a time, so the report dialog closes first.
            if (dialog != null) {
                dialog.dismiss();
            }
            tutorialDialog.show();
        }
    }

    /**
     * Reads the current values again; called whenever the panel is opened.
     */
    void refresh() {
        String username = authStorage.getUsername();
        // An empty or null username shows the not-logged-in text instead of a user line.
        userText.setText(TextUtils.isEmpty(username)
                ? getContext().getString(R.string.applause_settings_not_logged_in)
                : getContext().getString(R.string.applause_settings_user, username));
        appText.setText(getContext().getString(R.string.applause_settings_app, appInfo.getFullName()));
        serverText.setText(getContext().getString(R.string.applause_settings_server, configuration.serverURL));

        Update update = apiResponseCache.getBootstrap().getUpdate();
        // With no update the line is hidden, so no version from an earlier refresh stays visible.
        if (update.hasUpdate()) {
            updateText.setText(getContext().getString(R.string.applause_settings_update, update.version, update.link));
            updateText.setVisibility(View.VISIBLE);
        } else {
            updateText.setVisibility(View.GONE);
        }

        // The listener is detached while the stored value is applied, so nothing is written back.
        cellularCheckBox.setOnCheckedChangeListener(null);
        cellularCheckBox.setChecked(preferencesStore.uploadViaCellular());
        cellularCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Only stores the reference; ReportView.setDialog passes its own dialog on through this.
     */
    public void setDialog(ApplauseDialog dialog) {
        this.dialog = dialog;
    }
}
