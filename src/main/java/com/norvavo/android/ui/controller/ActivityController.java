package com.norvavo.android.ui.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities for the operations classes, so the way they are started can be replaced in
 * one place.
 */
public class ActivityController {

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
