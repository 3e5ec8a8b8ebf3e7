package com.norvavo.android.util.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.report.BitmapCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Bitmap utilities
 */
@SuppressWarnings("deprecation")
public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();
    /**
     * Package-visible so the instance can be replaced.
     */
    BitmapCreator bitmapCreator = new BitmapCreator();
    private Context context;

    private BitmapUtils(Context context) {
        this.context = context;
    }

    public static BitmapUtils newInstance(Context context) {
        return new BitmapUtils(context);
    }

    /**
     * Streams carry no EXIF data here, so rotation is always 0. A failed decode yields a null
     * bitmap, which fails inside safeCopyAndTrim and is caught below, returning false.
     */
    boolean copyAndTrim(Uri uri, File file) {
        InputStream inputStream = null;
        boolean result = false;
        try {
            inputStream = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                    ? context.getContentResolver().openInputStream(uri) : new URL(uri.toString()).openStream();
            Bitmap bitmap = decode(inputStream);
            result = safeCopyAndTrim(bitmap, file, 0);
        } catch (Exception e) {
            LibLog.log(TAG, "Cannot import " + uri);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Decodes a bitmap from a source file, copies to target file trimming if needed
     *
     * @param from source file
     * @param to   target file
     * @return true if operation is successful, otherwise false
     */
    public boolean copyAndTrim(File from, File to) {
        boolean result = false;
        // An empty source file is skipped and the result is false, with no target written.
        if (from.length() != 0) {
            try {
                // EXIF rotation is read from the source file and applied when compressing the
                // output.
                result = safeCopyAndTrim(bitmapCreator.fromFile(from.getAbsolutePath()), to,
                        readExifRotation(from));
            } catch (BitmapCreatorException ex) {
                // if decoding is unable to create the bitmap, the copy operation simply does not produce a file, though
                // no exception should be thrown up the stack
            }
        }
        return result;
    }

    /**
     * Decodes a bitmap from uri/filename, copies to target file trimming if needed
     *
     * @param from   Uri or filename
     * @param target target file
     * @return true if operation is successful, otherwise false
     */
    public boolean copyAndTrim(String from, File target) {
        Uri uri = Uri.parse(from);
        // Input with no scheme is treated as a plain file path. A content URI is opened through the
        // content resolver, anything else through java.net.URL.
        return uri.getScheme() == null ? copyAndTrim(new File(uri.toString()), target)
                        : copyAndTrim(uri, target);
    }

    /**
     * Decodes a bitmap from resource id
     *
     * @param id the resource id
     * @return decoded bitmap, or null on failure
     */
    public Bitmap decode(int id) {
        // Any decode exception yields null instead of propagating.
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception ignore) {
        }
        return b;
    }

    /**
     * Decodes a bitmap from a File
     *
     * @param file the file
     * @return decoded bitmap, or null on failure
     */
    public Bitmap decode(File file) {
        Bitmap b = null;
        if (file != null) {
            try {
                b = bitmapCreator.fromFile(file.getAbsolutePath());
            } catch (BitmapCreatorException ignore) {
            }
        }
        return b;
    }

    /**
     * Decodes a bitmap from an InputStream
     *
     * @param stream stream in
     * @return decoded bitmap, or null on failure
     */
    public Bitmap decode(InputStream stream) {
        Bitmap b = null;
        if (stream != null) {
            try {
                b = BitmapFactory.decodeStream(stream);
            } catch (Exception ignore) {
            }
        }
        return b;
    }

    /**
     * Decodes a scaled bitmap for display from a source file
     *
     * @param src source file
     * @return new scaled bitmap
     */
    public Bitmap decodeScaled(String src) throws BitmapCreatorException {
        // The source is recycled after scaling, so only the scaled copy survives.
        Bitmap bitmap = bitmapCreator.fromFile(src);
        Bitmap result = scale(bitmap);
        bitmapCreator.safeRecycle(bitmap);
        return result;
    }

    /**
     * Decode bitmap from a video file
     *
     * @param src file
     * @return bitmap
     * @throws BitmapCreatorException if a BitmapCreator operation throws an OutOfMemoryError
     */
    public Bitmap decodeVideo(String src) throws BitmapCreatorException {
        Bitmap bitmap = bitmapCreator.createVideoThumbnail(src);
        Bitmap result = scale(bitmap);
        bitmapCreator.safeRecycle(bitmap);
        return result;
    }

    /**
     * Gets the screen orientation that fits the bitmap's dimensions
     *
     * @param file image file
     * @return SCREEN_ORIENTATION_SENSOR_PORTRAIT if width is less than height, otherwise SCREEN_ORIENTATION_SENSOR_LANDSCAPE
     */
    public int getScreenOrientation(File file) {
        // Reads bounds only, without allocating pixels. An unreadable file or a square image is
        // not "width < height" and yields SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int height = options.outHeight;
        int width = options.outWidth;

        return (width < height ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Gets optimum bitmap size for photo accordingly to orientation
     *
     * @param subject subject
     * @return size
     */
    Point getBitmapSizeForPhoto(Bitmap subject) {
        Point screenSize = DaggerInjector.get().getScreenSizePortrait();
        Point photoSize = new Point();
        // Square images count as portrait.
        boolean landscape = subject.getWidth() > subject.getHeight();
        if (landscape) {
            // revert dimensions
            photoSize.set(screenSize.y, screenSize.x);
        } else {
            photoSize.set(screenSize.x, screenSize.y);
        }
        return photoSize;
    }

    /**
     * Merges bitmaps
     *
     * @param top    top bitmap
     * @param bottom bottom bitmap
     * @param to     result
     * @return true if bitmaps merged and saved successfully, otherwise false
     */
    public boolean mergeBitmaps(File top, File bottom, File to) {
        boolean result = false;
        Bitmap bottomBitmap = null;
        Bitmap topBitmap = null;
        try {
            // The bottom bitmap is decoded mutable because a Canvas can only draw into a mutable
            // bitmap. The top is drawn at the origin, unscaled.
            bottomBitmap = bitmapCreator.mutableFromFile(bottom.getAbsolutePath());
            topBitmap = bitmapCreator.fromFile(top.getAbsolutePath());

            Canvas canvas = new Canvas(bottomBitmap);
            canvas.drawBitmap(topBitmap, 0f, 0f, new Paint());
            result = writeBitmap(bottomBitmap, to);
        } catch (BitmapCreatorException ignore) {
        }
        // Both bitmaps are recycled on success and on failure. safeRecycle tolerates null when
        // decoding stopped early.
        bitmapCreator.safeRecycle(bottomBitmap);
        bitmapCreator.safeRecycle(topBitmap);
        return result;
    }


    /**
     * Reads exif rotation
     *
     * @param src source file
     * @return degrees to rotate image
     */
    int readExifRotation(File src) {
        int result = 0;
        try {
            ExifInterface exif = new ExifInterface(src.getAbsolutePath());
            // Flipped, transposed and undefined orientations all map to 0 degrees.
            int rotation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    result = 0;
            }
        } catch (IOException ignore) {
        }
        return result;
    }

    boolean safeCopyAndTrim(Bitmap subject, File file, int rotation) {
        Point photoSize = getBitmapSizeForPhoto(subject);
        LibLog.log(TAG, "Screen portrait size " + photoSize.x + "x" + photoSize.y);
        // Fits the whole image inside the target without cropping. Example: target 1080x1920,
        // subject 4000x3000 (landscape, so the target becomes 1920x1080). The ratio is min(0.48,
        // 0.36) = 0.36, which gives 1440x1080 centred with tx = 240, ty = 0.
        float ratio = Math.min(
                (float) photoSize.x / subject.getWidth(),
                (float) photoSize.y / subject.getHeight()
        );
        LibLog.log(TAG, "Ratio " + ratio);
        float width = ratio * subject.getWidth();
        float height = ratio * subject.getHeight();
        float tx = (photoSize.x - width) / 2;
        float ty = (photoSize.y - height) / 2;
        LibLog.log(TAG, "Translation " + tx + "x" + ty);

        boolean result = false;
        try {
            // RGB_565 has no alpha, so the white fill shows in the letterbox bars.
            Bitmap output = Bitmap.createBitmap(
                    photoSize.x,
                    photoSize.y,
                    Bitmap.Config.RGB_565
            );

            Canvas canvas = new Canvas(output);
            canvas.drawColor(Color.WHITE);
            // Translation is applied before scaling, so tx and ty stay in output pixels.
            canvas.translate(tx, ty);
            canvas.scale(ratio, ratio);
            canvas.drawBitmap(subject, 0, 0, null);
            // Consumes the caller's bitmap on success. If an exception occurs earlier, the subject
            // is not recycled here.
            subject.recycle();
            result = BitmapCompressor.rotateAndCompress(file, rotation, output);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Scales a bitmap to the screenshot height
     *
     * @param subject bitmap subject
     * @return new scaled bitmap
     */
    Bitmap scale(Bitmap subject) throws BitmapCreatorException {
        float height = context.getResources()
                .getDimension(R.dimen.applause_screenshot_height);
        // Keeps the aspect ratio, e.g. height 200 and subject 1000x500 give width 400. Both values
        // are truncated to int.
        float width = height / subject.getHeight() * subject.getWidth();
        return bitmapCreator.createScaledBitmap(subject, (int) width, (int) height);
    }

    /**
     * Saves a bitmap to a file
     *
     * @param bitmap bitmap
     * @param target target file
     * @return true if bitmap saved successfully, otherwise false
     */
    boolean writeBitmap(Bitmap bitmap, File target) {
        FileOutputStream out = null;
        boolean result = false;
        try {
            out = new FileOutputStream(target);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static class BitmapCreatorException extends Exception {
        public BitmapCreatorException(String detailMessage) {
            super(detailMessage);
        }

        public BitmapCreatorException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * A class for constructing Bitmaps in a memory manager aware fashion.
     *
     * This class provides a safe way to construct bitmaps from file without exposing a bunch of borderline
     * OutOfMemory crashes to the client
     */
    static class BitmapCreator {
        /**
         * Returns a copy of the provided bitmap
         *
         * @param bitmap The bitmap to return a clone of
         * @return a copy of the provided bitmap
         * @throws BitmapCreatorException if the clone operation failed with an out of memory error
         */
        public Bitmap copy(Bitmap bitmap) throws BitmapCreatorException {
            try {
                // Always produces a mutable ARGB_8888 copy, which can cost more memory than the
                // source.
                return nullCheck(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            } catch (OutOfMemoryError e) {
                // copy is expensive
                throw new BitmapCreatorException(e);
            }
        }

        /**
         * Returns a scaled bitmap
         *
         * @param bitmap The bitmap to scale
         * @param width  The desired width
         * @param height he desired height
         * @return a scaled bitmap with the desired dimensions
         * @throws BitmapCreatorException if the scale operation failed with an out of memory error
         */
        public Bitmap createScaledBitmap(Bitmap bitmap, int width, int height)
                throws BitmapCreatorException {

            try {
                return nullCheck(Bitmap.createScaledBitmap(bitmap, width, height, true));
            } catch (OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        /**
         * Returns a thumbnail of the specified video
         *
         * @param filePath the path of the video file
         * @return a thumbnail of the specified video
         * @throws BitmapCreatorException if the thumbnail creation operation failed with an out of memory
         *                                error
         */
        public Bitmap createVideoThumbnail(String filePath) throws BitmapCreatorException {
            try {
                return nullCheck(
                        ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
            } catch (OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        Bitmap decodeFromFile(String src, BitmapFactory.Options options)
                throws BitmapCreatorException {

            try {
                return nullCheck(BitmapFactory.decodeFile(src, options));
            } catch (OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        /**
         * Returns a bitmap created from the file at the specified path
         *
         * @param src the path of the file
         * @return bitmap created from file
         * @throws BitmapCreatorException if a creation operation throws an OutOfMemoryError
         */
        public Bitmap fromFile(String src) throws BitmapCreatorException {
            // Default options decode at full resolution, without subsampling.
            return decodeFromFile(src, new BitmapFactory.Options());
        }

        /**
         * Similar to {@link #fromFile(String)} but returns a bitmap flagged as mutable in creation
         * options
         *
         * @param src the path of the file from which to create the mutable bitmap.
         * @return a mutable bitmap consisting of the src image
         * @throws BitmapCreatorException if a creation operation throws an OutOfMemoryError
         */
        public Bitmap mutableFromFile(String src) throws BitmapCreatorException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            return decodeFromFile(src, options);
        }

        /**
         * Turns a null decode result into the same exception as an OutOfMemoryError, so callers
         * need only one catch.
         */
        Bitmap nullCheck(Bitmap bitmap) throws BitmapCreatorException {
            if (bitmap == null) {
                throw new BitmapCreatorException("Bitmap is empty");
            } else {
                return bitmap;
            }
        }

        /**
         * Idempotent: null and already-recycled bitmaps are ignored.
         */
        public void safeRecycle(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
