/*
 * Shows a chooser of attachment sources as a DialogFragment with a transparent, untitled window.
 * Each source button appears only if AttachmentType reports that source as supported, and all
 * buttons share this fragment as their click listener. A click first dismisses the dialog and then
 * hands the chosen source to the AddAttachmentOperations created for the host activity in
 * onAttach, while the negative button only dismisses.
 */
package com.norvavo.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.norvavo.android.R;
import com.norvavo.android.report.AttachmentType;
import com.norvavo.android.ui.operations.AddAttachmentOperations;
import com.norvavo.android.ui.operations.AddAttachmentOperationsImpl;

public class AttachmentTypeChooserDialog extends DialogFragment implements View.OnClickListener {
    Button screenshotButton;
    Button galleryButton;
    Button cameraButton;
    Button videoButton;
    Button negativeButton;
    AddAttachmentOperations operations;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The operations object is created here so it is bound to the activity the fragment is
        // attached to; onClick depends on it being set.
        operations = new AddAttachmentOperationsImpl(activity);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before dispatching, so the chooser is gone whichever button was
        // pressed; an id that matches no branch only dismisses.
        dismiss();
        if (view.getId() == R.id.applause_generic_dialog_negative_btn) {
            return;
        } else if (view.getId() == R.id.applause_report_add_screenshot) {
            operations.takeScreenshot();
        } else if (view.getId() == R.id.applause_report_add_from_camera) {
            operations.takePhoto();
        } else if (view.getId() == R.id.applause_report_add_from_gallery) {
            operations.addFromGallery();
        } else if (view.getId() == R.id.applause_report_take_video) {
            operations.takeVideo();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // This is requested while the dialog is still empty, because the platform requires title
        // features to be requested before any content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the parent, because the fragment adds the
        // returned view to the dialog itself.
        View chooserDialogView = layoutInflater.inflate(R.layout.applause_dialog_type_chooser, viewGroup, false);

        screenshotButton = (Button) chooserDialogView.findViewById(R.id.applause_report_add_screenshot);
        screenshotButton.setOnClickListener(this);
        // A GONE button takes no layout space, so an unsupported source leaves no gap in the list.
        screenshotButton.setVisibility(AttachmentType.isSupported(AttachmentType.SCREENSHOT) ? View.VISIBLE: View.GONE);

        galleryButton = (Button) chooserDialogView.findViewById(R.id.applause_report_add_from_gallery);
        galleryButton.setOnClickListener(this);
        galleryButton.setVisibility(AttachmentType.isSupported(AttachmentType.GALLERY) ? View.VISIBLE: View.GONE);

        cameraButton = (Button) chooserDialogView.findViewById(R.id.applause_report_add_from_camera);
        cameraButton.setOnClickListener(this);
        cameraButton.setVisibility(AttachmentType.isSupported(AttachmentType.CAMERA) ? View.VISIBLE: View.GONE);

        videoButton = (Button) chooserDialogView.findViewById(R.id.applause_report_take_video);
        videoButton.setOnClickListener(this);
        videoButton.setVisibility(AttachmentType.isSupported(AttachmentType.VIDEO) ? View.VISIBLE: View.GONE);

        negativeButton = (Button) chooserDialogView.findViewById(R.id.applause_generic_dialog_negative_btn);
        negativeButton.setOnClickListener(this);

        // Lets the back key cancel the chooser without choosing a source.
        setCancelable(true);
        return chooserDialogView;
    }
}
