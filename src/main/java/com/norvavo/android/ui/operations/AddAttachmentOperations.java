package com.norvavo.android.ui.operations;

/**
 * The ways an attachment can be added to the report being written.
 */
public interface AddAttachmentOperations {

    void addFromGallery();

    void takePhoto();

    void takeScreenshot();

    void takeVideo();

    /**
     * Called by the add button: picks a source directly or lets the user choose one.
     */
    void onAddButtonClicked();
}
