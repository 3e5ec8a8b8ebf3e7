/*
 * Picks a directory for storing video based on free space, and provides small text file read and
 * write helpers. chooseStorageDir tries app-private internal storage first, then app-specific
 * external storage, then optionally the public Movies folder, and returns null when none fits or
 * can be used. readFile and writeFile throw IOException, while the Safe variants log the error and
 * swallow it. AppLogger saves and loads its buffer through these helpers.
 */
package com.norralor.Record.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StorageUtils {

	public static File chooseStorageDir(int size_mbytes, final Context ctx, boolean allowExternalPublic) {
		File dir = null;
		// 0x100000 is the number of bytes in a MiB, and integer division rounds down. For example,
		// 52,428,800 free bytes become 50.
		long freeInternalMbytes = ctx.getFilesDir().getFreeSpace() / 0x100000;
		AppLogger.log("debug", "space_required: " + size_mbytes + "Mb");
		// Internal storage is chosen whenever it has enough room, even if external storage has
		// more.
		if (freeInternalMbytes >= size_mbytes) {
			AppLogger.log("debug", "Select internal memory to store video");
			dir = getVideoDir(ctx);
		} else {
			if (isExternalStorageMounted()) {// save to external storage
				// 1st check external private storage
				File privateDir = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
				long freeExtPrivateMbytes = privateDir.getFreeSpace() / 0x100000;
				if (freeExtPrivateMbytes >= size_mbytes) {
					AppLogger.log("debug", "Select external private memory to store video");
					dir = privateDir;
				} else if (allowExternalPublic) {
					// 2nd check external public storage
					File publicDir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
					long freeExtPublicMbytes = publicDir.getFreeSpace() / 0x100000;
					if (freeExtPublicMbytes >= size_mbytes) {
						// This location works best if you want the created images to be shared
						// between applications and persist after your app has been uninstalled.
						dir = new File(publicDir, "NorralorRecord");
						boolean dir_exists = dir.exists();
						if (!dir_exists && !dir.mkdirs()) {
							AppLogger.log("debug","Failed to create media storage directory");
							dir = null;// Failed to create media storage directory
						}
					} else {
						AppLogger.log("debug", "Not enough space to store video");
						dir = null;
					}
				} else {
					AppLogger.log("debug", "Not enough space to store video in private storage");
					dir = null;
				}
			} else {
				AppLogger.log("debug", "External storage is busy or not mounted");
				dir = null;
			}
		}
		return dir;
	}

	public static File getVideoDir(final Context ctx) {
		// For general files (like videos, profile images, ...) use internal storage
		return ctx.getDir("video", Context.MODE_PRIVATE);
	}

	/**
	 * Lines are joined without separators, so line breaks are lost; for example, "a\nb" reads back
	 * as "ab". The text is decoded with the default charset.
	 */
	public static String readFile(File file) throws IOException {
		FileInputStream is = new FileInputStream(file);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		is.close();
		return sb.toString();
	}

	/**
	 * Returns null after logging any read failure. When fLog is set, the full content is also
	 * logged on success.
	 */
	public static String readFileSafe(File file, boolean fLog) {
		String fileContent = null;
		try {
			fileContent = readFile(file);
			if (fLog) {
				AppLogger.log("debug", "read " + file.getName() + ": " + fileContent);
			}
		} catch (FileNotFoundException ex) {
			AppLogger.logError("debug", "error_file_not_found:" + file.getName(), ex);
		} catch (IOException ex) {
			AppLogger.logError("debug", "error_read_file:" + file.getName(), ex);
		}
		return fileContent;
	}

	/**
	 * FileOutputStream is not opened in append mode, so the file is replaced. The text is encoded
	 * with the default charset.
	 */
	public static void writeFile(File file, String value) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(value.getBytes());
		fos.close();
	}

	public static void writeFileSafe(File file, String value, boolean fLog) {
		try {
			// A null file is ignored without any logging.
			if (file != null) {
				if (fLog) {
					AppLogger.log("debug", "write " + file.getName() + ": " + value);
				}
				writeFile(file, value);
			}
		} catch (IOException ex) {
			AppLogger.logError("json", "error_write_file:" + file.getName(), ex);
		}
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(state);
	}
}
