package com.norvavo.android.dialog.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvavo.android.inject.DaggerInjector;

import javax.inject.Inject;

/**
 * Opens a new ReportDialog on each show(). Callers may be on any thread (sensor callbacks,
 * receivers), so the dialog is built and shown on the main thread.
 */
public class ReportDialogWrapper {

    @Inject Context context;

    public ReportDialogWrapper() {
        DaggerInjector.get().inject(this);
    }

    public void show() {
        if (Looper.myLooper() == context.getMainLooper()) {
            showImpl();
        } else {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showImpl();
                }
            });
        }
    }

    void showImpl() {
        DaggerInjector.get().getReportDialog().show();
    }
}
