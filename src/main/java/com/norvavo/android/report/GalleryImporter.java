/*
 * Imports an image the user picked from the gallery as a bug attachment. The constructor builds
 * helper objects, injects dependencies, creates a random destination file and adds an attachment
 * pointing to it straight away. run copies the picked image into that file, using descriptor
 * reading on KitKat and later and a media-store path lookup before that. processResult then either
 * signals the image-operation manager or removes the attachment and posts an error toast.
 * ImageResolver wraps the two content-resolver calls that the copy methods make.
 */
package com.norvavo.android.report;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.bitmap.BitmapUtils;

import javax.inject.Inject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GalleryImporter implements Runnable {
    private final static String TAG = GalleryImporter.class.getSimpleName();

    @Inject Handler handler;
    @Inject BugModel bug;
    @Inject BitmapUtils bitmapUtils;
    @Inject Context context;

    private Uri selectedImage;
    private File screenshotFile;
    final ImageAttachmentModel attachment;
    VersionProvider versionProvider;
    ImageResolver imageResolver;
    Files files;

    public GalleryImporter(Uri selectedImage) {
        versionProvider = new VersionProvider();
        imageResolver = new ImageResolver();
        files = new Files();
        // Injection must come before the attachment is added below, because bug is an injected
        // field.
        DaggerInjector.get().inject(this);
        this.selectedImage = selectedImage;
        this.screenshotFile = Files.getRandomImageFile();
        this.attachment = new ImageAttachmentModel();
        this.attachment.setScreenshotPath(this.screenshotFile.getAbsolutePath());
        // The attachment appears before any copy happens; processResult removes it if the copy
        // fails.
        this.bug.addAttachment(attachment);
    }

    /**
     * Copies the picked content through a read-only descriptor into a temp file, then trims it
     * into screenshotFile. A missing source or null descriptor yields false.
     */
    boolean copyImageKitkat() {
        boolean result = false;
        ParcelFileDescriptor parcelFD = null;
        try {
            parcelFD = imageResolver.openFileDescriptor(selectedImage);
            FileDescriptor imageSource = parcelFD != null ? parcelFD.getFileDescriptor() : null;
            if (imageSource != null) {

                // The descriptor's content is first copied to a temp file, because copyAndTrim
                // takes files; the temp file is deleted after trimming.
                File selectedFile = DaggerInjector.get().getTempFile();
                files.copy(imageSource, selectedFile);
                result = bitmapUtils.copyAndTrim(selectedFile, screenshotFile);

                //delete this temporary file
                selectedFile.delete();
            }
        } catch (FileNotFoundException e) {
            //just return false
        } finally {
            // The descriptor is closed whether the copy worked, failed or threw
            // FileNotFoundException.
            if (parcelFD != null) {
                try {
                    parcelFD.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    boolean copyImageNonKitkat() {
        boolean result = false;
        // The DATA column holds a filesystem path, which this branch passes straight to
        // copyAndTrim.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = imageResolver.query(selectedImage, filePathColumn);
        // A null cursor or an empty result leaves result false; the cursor is closed on both
        // non-null branches.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();

            // A null or empty path skips the copy, so the import counts as failed.
            if (!TextUtils.isEmpty(filePath)) {
                result = bitmapUtils.copyAndTrim(filePath, screenshotFile);
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    void processResult(boolean copied) {
        if (copied) {
            DaggerInjector.get().getImageOperationManager().finished();
        } else {
            bug.removeAttachment(attachment);
            // The toast is posted through the injected handler, so it runs on that handler's
            // thread rather than the thread executing run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            R.string.applause_adding_from_gallery_error,
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void run() {
        // The Android version decides the access path: descriptor reading on KitKat and later, a
        // path query before that.
        boolean copied = versionProvider.isAtLeastKitkat() ? copyImageKitkat() : copyImageNonKitkat();
        processResult(copied);
    }

    static class ImageResolver {
        private final ContentResolver contentResolver;

        ImageResolver() {
            contentResolver = DaggerInjector.get().getContext().getContentResolver();
        }

        ParcelFileDescriptor openFileDescriptor(Uri selectedImage) throws FileNotFoundException {
            // The "r" mode opens the content read-only; an unknown or unreadable URI throws
            // FileNotFoundException, which copyImageKitkat turns into false.
            return contentResolver.openFileDescriptor(selectedImage, "r");
        }

        Cursor query(Uri selectedImage, String[] filePathColumn) {
            // Null selection and sort arguments return every row for the URI, and only the first
            // row is read.
            return contentResolver.query(selectedImage, filePathColumn, null, null, null);
        }
    }
}
