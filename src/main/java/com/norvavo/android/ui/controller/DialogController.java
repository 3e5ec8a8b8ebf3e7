package com.norvavo.android.ui.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Shows dialog fragments for the operations classes, so the way they are shown can be replaced in
 * one place.
 */
public class DialogController {

    public void show(DialogFragment dialog, FragmentManager fragmentManager) {
        // Tagged with the dialog's class name.
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }
}
