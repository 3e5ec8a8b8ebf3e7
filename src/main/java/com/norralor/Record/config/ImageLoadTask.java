/*
 * Downloads an image from a URL string on an AsyncTask worker thread and decodes it to a Bitmap.
 * On the main thread, a non-null result goes to a target view if one is set, else to the
 * callback's onImageLoaded, else into the public bitmap field. A failed download or decode
 * delivers nothing.
 */
package com.norralor.Record.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.norralor.Record.util.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Async task to visit remote server and load image in memory.
 */

public class ImageLoadTask extends AsyncTask {
    private ResultCallback callback;

    private ImageView target;

    public Bitmap bitmap;

    private ImageLoadTask(ResultCallback client) {
        this.callback = client;
    }

    public static void start(ResultCallback client, String url) {
        // The String[] becomes the varargs array itself, so the cast to String[] in doInBackground
        // succeeds.
        new ImageLoadTask(client).execute(new String[]{url});
    }

    /**
     * Uses only the first URL. Returns null when the URL is malformed, reading fails, or
     * BitmapFactory cannot decode the data.
     */
    protected Bitmap downloadBitmap(String... urls) {
        Bitmap result = null;
        String url = urls[0];
        try {
            URL loc = new URL(url);
            InputStream urlStream = loc.openStream();
            result = BitmapFactory.decodeStream(urlStream);
            urlStream.close();

        } catch (MalformedURLException e) {
            AppLogger.logError("debug", "Incorrect image url - " + e.getMessage(), e);

        } catch (IOException e) {
            AppLogger.logError("debug", "Image download IO-error - " + e.getMessage(), e);
        }
        return result;
    }


    /**
     * Hands the loaded image to the view, the callback or keeps it
     */
    protected void deliverBitmap(Bitmap result) {
        super.onPostExecute(result);

        if (result != null) {
            if (target != null) {
                target.setImageBitmap(result);
                target = null;

            } else if (this.callback != null) {
                callback.onImageLoaded(result);
                // Cleared so the callback is notified at most once.
                callback = null;

            } else {
                bitmap = result; // store for later use
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }
}
