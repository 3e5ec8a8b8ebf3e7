package com.norvavo.android.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norvavo.android.inject.DaggerInjector;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities that handle storing and retrieving temporary data to files
 */
public class Files {
    /**
     * All generated names are a fixed prefix, then Strings.randomString(), then an extension. An
     * overlay name is "screen_overlay_" + random + ".png", so it also starts with
     * SCREENSHOT_FILENAME_PREFIX.
     */
    public static final String SCREENSHOT_FILENAME_PREFIX = "screen_";
    public static final String SCREENSHOT_FILENAME_EXTENSION = ".png";
    public static final String OVERLAY_FILENAME_PREFIX = "screen_overlay_";
    public static final String MERGED_FILENAME_PREFIX = "merged_";

    public static final String VIDEO_FILENAME_PREFIX = "video_";
    public static final String VIDEO_FILENAME_EXTENSION = ".mp4";

    /**
     * Copies a {@link FileDescriptor} to a {@link File}
     *
     * @param fileDesc The file descriptor for the file to be copied
     * @return whether the operation succeeded
     */
    public boolean copy(FileDescriptor fileDesc, File destination) {
        // Stays false if the destination cannot be opened for writing; the caller only ever sees a
        // boolean.
        boolean result = false;

        try {
            result = copy(new FileInputStream(fileDesc), new FileOutputStream(destination));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Copies a {@link File} to a {@link File}
     *
     * @return whether the operation succeeded
     */
    public static boolean copy(File source, File destination) {
        boolean result = false;
        FileInputStream in = null;

        try {
            in = new FileInputStream(source);
            result = copy(in, new FileOutputStream(destination));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The source is already open when only the destination cannot be opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        return result;
    }

    /**
     * Writes an {@link InputStream} to an {@link OutputStream}
     *
     * @return whether the operation succeeded
     */
    private static boolean copy(InputStream in, OutputStream out) {
        boolean result = false;

        try {
            byte[] buffer = new byte[1024];
            int readCount;
            // Stops when read returns -1 at end of stream. A 2500-byte source is written as 1024,
            // 1024 and 452 bytes.
            while ((readCount = in.read(buffer)) > 0) {
                out.write(buffer, 0, readCount);
            }

            // The result becomes true only after both closes succeed, so an error while closing
            // the output also reports false.
            in.close();
            out.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read or write leaves both streams open; closing again is harmless.
            try {
                in.close();
                out.close();
            } catch (IOException ignored) {
            }
        }

        return result;
    }

    /**
     * Resolves the Applause directory for storing temporary files
     */
    static File getApplauseDir() {
        Context context = DaggerInjector.get().getContext();
        // Lives under the app's private files directory. The returned File may not exist if mkdirs
        // failed, and nothing here checks that.
        File applauseDir = new File(context.getFilesDir(), "applause");
        applauseDir.mkdirs(); //Will only create folder if not already present
        return applauseDir;
    }

    /**
     * Retrieves a {@link java.io.File} for storing a new screenshot
     */
    public static File getRandomImageFile() {
        // The random name is not checked against files already in the directory.
        return new File(getApplauseDir(), getScreenshotFilename());
    }

    /**
     * Retrieves a {@link java.io.File} for storing a video
     */
    public static File getRandomVideoFile() {
        return new File(getApplauseDir(), createRandomVideoName());
    }

    /**
     * Retrieves a new random screenshot filename
     */
    public static String getScreenshotFilename() {
        return getRandomName(SCREENSHOT_FILENAME_PREFIX, SCREENSHOT_FILENAME_EXTENSION);
    }

    /**
     * Generates a random filename with the specified {@code prefix} and {@code suffix}
     */
    public static String getRandomName(String prefix, String suffix) {
        // A null prefix or suffix is treated as empty, so "null" never ends up in the name. For
        // example, getRandomName(null, ".png") gives random + ".png".
        if (suffix == null) {
            suffix = "";
        }

        if (prefix == null) {
            prefix = "";
        }

        return prefix + Strings.randomString() + suffix;
    }

    /**
     * Generates a random filename for screenshot overlays
     */
    public static String createRandomOverlayName() {
        return getRandomName(OVERLAY_FILENAME_PREFIX, SCREENSHOT_FILENAME_EXTENSION);
    }

    /**
     * Generates a random filename for merged files
     */
    public static String createRandomMergedName() {
        return getRandomName(MERGED_FILENAME_PREFIX, SCREENSHOT_FILENAME_EXTENSION);
    }

    /**
     * Generates a random filename for a video file
     */
    public static String createRandomVideoName() {
        return getRandomName(VIDEO_FILENAME_PREFIX, VIDEO_FILENAME_EXTENSION);
    }

    /**
     * Generates a random overlay file name for a file at a given path
     *
     * @param path is the path of the file
     */
    public static File createOverlayFile(String path) {
        // Only the parent directory of the given path is kept, so the overlay sits beside that
        // file. For example, ".../applause/screen_x.png" gives
        // ".../applause/screen_overlay_<random>.png". A bare name has no parent, so the result is
        // a relative path.
        return new File(new File(path).getParent(), createRandomOverlayName());
    }

    /**
     * Parses out the extension for a given file. Defaults to the empty string if
     * none is given: a filename like "image" or "/path/to/image" will get ""
     * whereas a filename like "image.png" will get ".png"
     */
    public static String getExtension(String filename) {
        // Null in gives null out, unlike other input without a dot, which gives "".
        if (filename == null) {
            return null;
        }

        // Only the last dot counts: "a.tar.gz" gives ".gz", and "image." gives ".".
        int dotIndex = filename.lastIndexOf('.');

        String extension = "";
        if (dotIndex != -1) {
            extension = filename.substring(dotIndex);
        }
        return extension;
    }

    /**
     * Returns null if reading fails and an empty array for an empty stream. Closing the reader in
     * finally also closes the stream that was passed in.
     */
    public static String[] readLines(InputStream inputStream) {
        BufferedReader reader = null;
        List<String> lines = new ArrayList<String>();
        String line = null;

        try {
            InputStreamReader streamReader = new InputStreamReader(new DataInputStream(inputStream));
            reader = new BufferedReader(streamReader, 1024);
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {}
            }
        }
        return lines.toArray(new String[lines.size()]);
    }


    /**
     * A missing file gives an empty map, the same as an unreadable one, so callers never get null.
     */
    public static Map<String, String> readMap(File file) {
        Map<String, String> values = null;
        try {
            values = readMap(new FileInputStream(file));
        } catch (FileNotFoundException ignored) {
            values = new HashMap<String, String>();
        }
        return values;
    }

    public static Map<String, String> readMap(InputStream inputStream) {
        Map<String, String> values = new HashMap<String, String>();
        String[] lines = readLines(inputStream);
        // readLines yields null when the stream could not be read
        if (lines != null) {
            for (String line : lines) {
                // Lines with no colon are skipped. Trailing empty parts are dropped by split, so
                // "key:" is skipped too. Only the text between the first and second colon becomes
                // the value: "k: a:b" gives "k" mapped to "a". A later line with the same key
                // overwrites an earlier one.
                String[] parts = line.split(":");
                if (parts.length >= 2) {
                    for (int i = 0; i < parts.length; i++) {
                        parts[i] = parts[i].trim();
                    }
                    values.put(parts[0], parts[1]);
                }
            }
        }
        return values;
    }

    /**
     * A null or empty path counts as success. Otherwise the result is File.delete, which is false
     * if the file is absent.
     */
    public static boolean safeDelete(String path) {
        boolean result = true;
        if (!TextUtils.isEmpty(path)) {
            result = new File(path).delete();
        }
        return result;
    }

    public static File getCameraFile() {
        // Unlike the other files, this goes in the shared public Pictures directory, which is not
        // created here.
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(picturesDirectory, getScreenshotFilename());
    }

}
