package com.norvavo.android.ui.operations;

import android.app.Activity;
import android.content.Intent;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.controller.ActivityController;

/**
 * Opens an attachment in the editor. Subclasses decide what the editor may do with it; the
 * editor's result comes back to the activity under EDIT_IMAGE_REQUEST_CODE, where
 * AddAttachmentOperationsImpl.processResult handles it.
 */
public abstract class EditAttachmentOperations {

    private Activity activity;
    public ActivityController activityController = new ActivityController();

    public EditAttachmentOperations(Activity activity) {
        this.activity = activity;
    }

    public abstract boolean isDeleteEnabled();

    public abstract boolean isEditEnabled(ImageAttachmentModel model);

    public void edit(ImageAttachmentModel model) {
        Intent intent = ScreenshotEditorActivity.getStartIntent(activity, model, isEditEnabled(model), isDeleteEnabled());
        activityController.startActivityForResult(activity, intent, AddAttachmentOperationsImpl.EDIT_IMAGE_REQUEST_CODE);
    }
}
