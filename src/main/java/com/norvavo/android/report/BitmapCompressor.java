/*
 * Writes bitmaps to files. run is a Runnable task that saves the held bitmap as PNG and then tells
 * the image-operation manager it has finished. rotateAndCompress works synchronously: it rotates
 * an image by the given degrees and writes it using the configured quality. Both methods close
 * their stream in finally. rotateAndCompress always recycles the input image, whether or not the
 * write worked, so callers must not use that bitmap afterwards.
 */
package com.norvavo.android.report;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.norvavo.android.inject.DaggerInjector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor implements Runnable {

    private Bitmap bitmap;
    private File file;

    public BitmapCompressor(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(this.file);
            // PNG is lossless, so the quality value of 100 has no effect here.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The manager is told only when the file opened; after a FileNotFoundException it is
            // not notified.
            DaggerInjector.get().getImageOperationManager().finished();
        } catch (FileNotFoundException e) {
            // the screenshot is silently dropped
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //ignore because what can we do.
                }
            }
        }
    }

    public static boolean rotateAndCompress(File destinationPath, int rotation, Bitmap image) {
        boolean result = true;
        FileOutputStream fos = null;
        int imageQuality = DaggerInjector.get().getBootstrapConfiguration().getImageQuality();
        // Only a quality of exactly 100 selects PNG; for example, a quality of 80 writes a JPEG at
        // quality 80.
        Bitmap.CompressFormat compressFormat = imageQuality == 100 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        try {
            fos = new FileOutputStream(destinationPath);

            if (rotation == 0) {
                 image.compress(compressFormat, imageQuality, fos);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // With a rotation of 90 or 270 degrees, the new bitmap swaps width and height; the
                // filter flag smooths the resampled pixels.
                Bitmap bitmapToStream = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                bitmapToStream.compress(compressFormat, imageQuality, fos);
                // Only the rotated copy is recycled here; the source image is recycled in finally.
                bitmapToStream.recycle();
            }
        } catch (FileNotFoundException e) {
            // Only a failure to open the file turns the result false; the return value of compress
            // is not checked.
            result = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            image.recycle();
        }

        return result;
    }
}
