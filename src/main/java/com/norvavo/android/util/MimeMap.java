/*
 * Maps a file name to a MIME type by its last extension, compared without regard to case, and
 * falls back to UNKNOWN.
 */
package com.norvavo.android.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple enum for mapping from file extension to mime type so we can send the correct Content-Type header
 *
 */
public enum MimeMap {
    PNG("image/png", "png"),
    JPEG("image/jpeg", "jpeg", "jpg"),
    GIF("image/gif", "gif"),
    UNKNOWN("application/octet-stream");

    String mimeType;
    /**
     * UNKNOWN is built with no extensions, so it never matches and is reached only as the default.
     */
    Set<String> extensions = new HashSet<String>();

    MimeMap(String mimeType, String... extension) {
        this.mimeType = mimeType;
        Collections.addAll(this.extensions, extension);
    }

    private boolean matchesExtension(String extension) {
        for (String ext : extensions) {
            if (ext.compareToIgnoreCase(extension) == 0) {
                return true;
            }
        }
        return false;
    }

    public static MimeMap forFile(File file) {
        return file == null ? UNKNOWN : forString(file.getName());
    }

    public static MimeMap forString(String filename) {
        MimeMap result = UNKNOWN;

        if (!TextUtils.isEmpty(filename)) {
            String extension = Files.getExtension(filename);
            if (!TextUtils.isEmpty(extension)) {
                // getExtension keeps the leading dot, so ".JPG" becomes "JPG" and matches JPEG;
                // for "a.tar.gz" only "gz" is checked, which gives UNKNOWN.
                extension = extension.replace(".", "");
                // Constants are tried in declaration order, and the first match wins.
                for (MimeMap mimeMap : MimeMap.values()) {
                    if (mimeMap.matchesExtension(extension)) {
                        result = mimeMap;
                        break;
                    }
                }
            }
        }

        return result;
    }
}
