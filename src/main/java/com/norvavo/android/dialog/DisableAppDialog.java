/*
 * Shows a notice that this build is disabled, with the app version in the body, and ends the app's
 * own process when the user taps the single button or cancels the dialog.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.view.View;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

import javax.inject.Inject;

public class DisableAppDialog extends AlertDialog implements View.OnClickListener {
    @Inject
    public DisableAppDialog(Context context) {
        super(context);

        setTitleText(R.string.applause_disabled_build_title);
        setBodyText(context.getString(R.string.applause_disabled_build_body,
                DaggerInjector.get().getAppInfo().getVersion().toString()));
        setPositiveButton(R.string.applause_disabled_build_kill_button, this);
    }

    @Override
    public void onCancelled() {
        killApp();
    }

    @Override
    public void onClick(View view) {
        killApp();
    }

    void killApp() {
        // Kills the current process, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
