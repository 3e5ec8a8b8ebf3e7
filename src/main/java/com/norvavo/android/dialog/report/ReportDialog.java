package com.norvavo.android.dialog.report;

import android.annotation.SuppressLint;
import android.content.Context;

import com.norvavo.android.R;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.inject.DaggerInjector;

/**
 * The report menu opened by a shake or the report notification: report a problem, give feedback
 * or open the settings. The work is done by ReportView and SettingsView.
 */
@SuppressLint("ViewConstructor")
public class ReportDialog extends ApplauseDialog {

    ReportView reportView;

    public ReportDialog(Context context) {
        super(context, R.layout.applause_report_dialog);
        DaggerInjector.get().inject(this);
        reportView = (ReportView) findViewById(R.id.applause_report_view);
        reportView.setDialog(this);
    }
}
