/*
 * Imports a camera photo as a bug attachment. The constructor registers an attachment that points
 * at a fresh random image file. run then trims the photo into that file and either signals
 * completion or removes the attachment again. The source photo file is deleted in both cases.
 */
package com.norvavo.android.report;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.util.Files;

import java.io.File;

public class CameraImporter implements Runnable {

    File photoFile;
    File screenshotFile;
    ImageAttachmentModel attachment;

    public CameraImporter(File file) {
        photoFile = file;
        screenshotFile = Files.getRandomImageFile();
        attachment = new ImageAttachmentModel(screenshotFile.getAbsolutePath());
        // The attachment is added before any copying happens, so a failed run must remove it
        // again.
        DaggerInjector.get().getBug().addAttachment(attachment);
    }

    @Override
    public void run() {
        boolean success = DaggerInjector.get().getBitmapUtils().copyAndTrim(photoFile, screenshotFile);
        BugModel bug = DaggerInjector.get().getBug();
        if (success) {
            DaggerInjector.get().getImageOperationManager().finished();
        } else {
            bug.removeAttachment(attachment);
        }

         /*delete the temporary file*/
        this.photoFile.delete();
    }
}
