/*
 * Starts the activities that supply a bug report attachment from the gallery, the camera, a
 * screenshot or a screen recording, and handles their results. Each launcher passes its own
 * request code to ActivityController.startActivityForResult. The hosting activity must forward its
 * activity results to processResult, which dispatches on that code to gallery import, camera file
 * processing, starting a recording session, or removing or updating an attachment returned by the
 * image editor. Several paths finish the wrapped activity.
 */
package com.norvavo.android.ui.operations;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.dialog.AttachmentTypeChooserDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.report.GalleryImporter;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.ui.controller.ActivityController;
import com.norvavo.android.ui.controller.DialogController;

public class AddAttachmentOperationsImpl implements AddAttachmentOperations {
    static final int GET_GALLERY_REQUEST_CODE = 4134;
    static final int GET_CAMERA_REQUEST_CODE = 8268;
    static final int SCREEN_CAPTURE_REQUEST_CODE = 16536;
    static final int EDIT_IMAGE_REQUEST_CODE = 33072;
    public static final String TAG = AddAttachmentOperationsImpl.class.getSimpleName();
    /**
     * Action strings are prefixed with the class simple name, for example
     * AddAttachmentOperationsImpl/ACTION_DELETE_ATTACHMENT, and processResult compares the
     * returned intent's action against them.
     */
    public static final String ACTION_DELETE_ATTACHMENT = TAG + "/ACTION_DELETE_ATTACHMENT";
    public static final String ACTION_SAVE_OVERLAY = TAG + "/ACTION_SAVE_OVERLAY";
    public static final String EXTRA_ATTACHMENT = TAG + "/EXTRA_ATTACHMENT";

    private Activity activity;
    public DialogController dialogController = new DialogController();
    public ActivityController activityController = new ActivityController();

    public AddAttachmentOperationsImpl(Activity activity) {
        this.activity = activity;
    }

    private FragmentManager getFragmentManager() {
        return activity.getFragmentManager();
    }

    @Override
    public void addFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Wrapping the pick intent in a chooser with an empty title lets the user choose which app
        // handles it; the picked image URI comes back to processResult.
        Intent chooserIntent = Intent.createChooser(pickIntent, "");
        activityController.startActivityForResult(getActivity(), chooserIntent, GET_GALLERY_REQUEST_CODE);
    }

    @Override
    public void takePhoto() {
        Intent takePictureIntent = new Intent();
        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the camera import manager's current URI, and processAddFromCamera
        // later processes that same current file, so the URI must stay the same between these two
        // calls.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, DaggerInjector.get().getCameraImportManager().getCurrentUri());
        // The intent is only launched when some installed activity can handle it; otherwise the
        // call does nothing.
        if (takePictureIntent.resolveActivity(DaggerInjector.get().getPackageManager()) != null) {
            activityController.startActivityForResult(getActivity(), takePictureIntent, GET_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void takeScreenshot() {
        Toast.makeText(getActivity(), R.string.applause_shake_for_next_screenshot, Toast.LENGTH_LONG).show();
        // No capture happens here; the toast is shown and the activity finishes.
        getActivity().finish();
    }

    @Override
    public void takeVideo() {
        Intent captureIntent = DaggerInjector.get().getMediaProjectionManagerWrapper().createScreenCaptureIntent();
        activityController.startActivityForResult(getActivity(), captureIntent, SCREEN_CAPTURE_REQUEST_CODE);
    }

    @Override
    public void onAddButtonClicked() {
        // With exactly one supported type the chooser is skipped and the screenshot path is taken
        // directly; any other count, zero included, shows the chooser dialog.
        if (DaggerInjector.get().getSupportedAttachmentTypes().size() == 1) {
            takeScreenshot();
        } else {
            showTypeChooserDialog();
        }
    }

    Activity getActivity() {
        return activity;
    }

    void showTypeChooserDialog() {
        AttachmentTypeChooserDialog dialog = new AttachmentTypeChooserDialog();
        dialogController.show(dialog, getFragmentManager());
    }

    void processAddFromGallery(Intent data) {
        Uri imageUri = data.getData();
        GalleryImporter galleryImporter = new GalleryImporter(imageUri);
        // Importing runs on the image executor rather than on the thread that delivers the
        // activity result.
        DaggerInjector.get().getImageExecutor().execute(galleryImporter);
    }

    void processAddFromCamera() {
        DaggerInjector.get().getCameraImportManager().processCurrentFile();
    }

    public void processResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_GALLERY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            processAddFromGallery(data);
        } else if(requestCode == GET_CAMERA_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            processAddFromCamera();
        } else if (requestCode == SCREEN_CAPTURE_REQUEST_CODE) {
            RecordingSession recordingSession = DaggerInjector.get().getRecordingSession();
            recordingSession.setResultCodeAndData(resultCode, data);
            if (recordingSession.startRecording()) {
                Toast.makeText(getActivity(), R.string.applause_video_recording_has_started, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), R.string.applause_video_recording_failed_to_start, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == EDIT_IMAGE_REQUEST_CODE && data != null) {
            String action = data.getAction();

            ImageAttachmentModel attachmentModel = data.getParcelableExtra(EXTRA_ATTACHMENT);
            BugModel bug = DaggerInjector.get().getBug();
            if (ACTION_DELETE_ATTACHMENT.equals(action)) {
                bug.removeAttachment(attachmentModel);
            } else if (ACTION_SAVE_OVERLAY.equals(action)) {
                bug.updateAttachment(attachmentModel);
            }
        }
    }
}
