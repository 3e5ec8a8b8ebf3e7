/*
 * Probes an HTTP endpoint on a background thread to find out whether the internet is reachable.
 * The result is true only for a 204 response with a zero-length body; any setup or I/O failure
 * gives false. onPostExecute passes the result on the UI thread to a callback held through a
 * WeakReference, and nothing is delivered if that callback has already been collected.
 */
package com.talvovan.check;

import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ConnectivityCheckTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The endpoint to probe; the system property talvovan.check.url points it elsewhere.
     */
    static final String CHECK_URL_PROPERTY = "talvovan.check.url";

    /**
     * Weak, so a pending check does not keep the listener alive.
     */
    private WeakReference<ResultCallback<Boolean>> listenerRef;

    ConnectivityCheckTask(ResultCallback<Boolean> listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            URL url;
            try {
                // The system property overrides the default probe URL; a malformed value makes the
                // check report false.
                url = new URL(System.getProperty(CHECK_URL_PROPERTY, "http://clients3.google.com/generate_204"));
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return false;
            }
            HttpURLConnection urlc;
            try {
                urlc = (HttpURLConnection) url.openConnection();
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
            urlc.setRequestProperty("User-Agent", "Android");
            urlc.setRequestProperty("Connection", "close");
            // Only the connect timeout is set; reading the response uses the default read timeout.
            urlc.setConnectTimeout(1500);
            urlc.connect();
            // The endpoint answers with an empty 204 when the internet is reachable
            return urlc.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT && urlc.getContentLength() == 0;
        } catch (IOException ex) {
            // Any I/O failure, including a connect timeout, counts as not connected.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    /**
     * Skips delivery when the listener has already been garbage collected.
     */
    protected void deliverResult(Boolean result) {
        ResultCallback<Boolean> listener = listenerRef.get();
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
