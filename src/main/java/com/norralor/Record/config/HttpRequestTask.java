/*
 * Runs one HTTPS request on an AsyncTask worker thread and returns the filled-in ApiRequest on the
 * main thread. start wraps the request for execute, and doInBackground hands it to performRequest.
 * performRequest calls sendRequest, which opens the connection, adds headers, writes form
 * parameters or raw file bytes for POST, and stores the status code and response body on the
 * request. onPostExecute then passes the request to deliverResult, which picks the callback method
 * by status. Each task instance serves one request.
 */
package com.norralor.Record.config;

import android.os.AsyncTask;

import com.norralor.Record.util.AppLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

/**
 * Remote communication class
 */

public class HttpRequestTask extends AsyncTask {

    /**
     * Cleared after the one delivery in deliverResult.
     */
    private ResultCallback callback;

    /**
     * Kept as a field so the IOException handler in sendRequest can still read the error stream.
     */
    private HttpsURLConnection connection;

    private HttpRequestTask(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a form-urlencoded body: keys and values are URL-encoded as UTF-8 and joined as
     * key=value pairs separated by &. For example, a=1 and b=x y give a=1&b=x+y, in HashMap
     * iteration order. An empty map gives an empty string.
     */
    private String encodeParams(HashMap<String, String> urlParams) throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (HashMap.Entry<String, String> entry : urlParams.entrySet()) {
            if (first) first = false;
            else result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    public static void start(ResultCallback client, ApiRequest req) {
        // The explicit ApiRequest[] becomes the varargs array itself, so the cast to ApiRequest[]
        // in doInBackground succeeds.
        new HttpRequestTask(client).execute(new ApiRequest[]{req});
    }

    /**
     * Reads the whole file in 1024-byte chunks; returns null after logging if opening or reading
     * fails.
     */
    private byte[] readFileBytes(File file) {
        byte[] bFile = null;
        try (InputStream is = new FileInputStream(file)) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read = 0;
            byte[] buffer = new byte[1024];
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            bFile = bos.toByteArray();

        } catch (IOException e) {
            AppLogger.logError("debug", "Image to byte array failed - " + e.getMessage(), e);
        }

        return bFile;
    }


    private ApiRequest sendRequest(ApiRequest request) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        InputStream is = null;

        /**
         * SSL context with the platform's default trust managers
         */

        SSLContext ctx = SSLContext.getInstance("SSL");
        ctx.init(null, null, new SecureRandom());
        // Replaces the default socket factory for every HttpsURLConnection created afterwards in
        // the process, not only this one.
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());

        try {

            // The URL must use https; for an http connection the cast fails and the
            // ClassCastException reaches performRequest.
            connection = (HttpsURLConnection) request.getUrl().openConnection();

            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);

            // setDoOutput(true) alone makes HttpURLConnection send POST, so the method is set
            // explicitly only for other verbs.
            if (request.method.equals("POST")) {
                connection.setDoOutput(true);
            } else {
                connection.setRequestMethod(request.method);
            }

            // add additional http headers to request
            if (request.headers != null) {
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // private API access key
            if (ApiRequest.apiKey != null) {
                connection.setRequestProperty("X-API-KEY", ApiRequest.apiKey);
            }

            connection.setRequestProperty("X-DEVICE-ID", "2");

            /**
             * doOutput is true if using POST request, otherwise false
             */

            if (connection.getDoOutput()) {
                // params wins over file when both are set; with neither, the body is empty.
                OutputStream os = connection.getOutputStream();

                if (request.params != null) {
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8")
                    );

                    writer.write(encodeParams(request.params));
                    writer.flush();
                    writer.close();

                } else if (request.file != null) {
                    os.write(readFileBytes(request.file));
                }

                os.close();
            }

            // Read before getInputStream so the status is stored even when that call throws for an
            // error status.
            request.statusCode = connection.getResponseCode();
            is = connection.getInputStream();

            request.responseBody = readStream(is);

            AppLogger.logVerbose("json", "code=" + request.statusCode + ", response=" + request.responseBody);

        } catch (SocketTimeoutException exception) {
            /**
             * Data retrieval or connection timed out
             */
            AppLogger.log("debug", "request_timeout");

        } catch (UnknownHostException exception) {
            /**
             * Could not resolve host
             */
            AppLogger.log("debug", "unknown_host");

        } catch (ConnectException exception) {
            /**
             * Connection refused
             */
            AppLogger.log("debug", "connection_refused");

        } catch (SocketException exception) {
            /**
             * Network is unreachable
             * No route to host
             */
            AppLogger.log("debug", "error_accessing_socket");

        } catch (SSLException e) {
            /**
             * Exception while communicating over SSL
             */
            AppLogger.log("debug", "ssl_error");

        } catch (IOException e) {
            // Reached when getInputStream throws for an error status, or on other I/O failures.
            // The narrower cases above must come first, and Java requires ConnectException before
            // its superclass SocketException. Only a 403 gets its body read from the error stream;
            // other codes are just logged.
            if (request.statusCode != HttpURLConnection.HTTP_FORBIDDEN) {
                AppLogger.logError("debug", "error_code: " + request.statusCode + " (" + e.getMessage() + ")", e);

            } else {
                is = connection.getErrorStream();

                request.responseBody = readStream(is);
                AppLogger.logVerbose("json", "code=" + request.statusCode + ", response=" + request.responseBody);
            }

        } finally {
            if (is != null) is.close();
        }

        return request;
    }

    /**
     * Any exception, checked or runtime, is logged and the original request is returned, so
     * onPostExecute still gets a non-null ApiRequest. Only requests[0] is used.
     */
    protected ApiRequest performRequest(ApiRequest... requests) {
        ApiRequest result = null;

        try {
            result = sendRequest(requests[0]);

        } catch (Exception e) {
            AppLogger.logError("debug", "Unable to retrieve JSON, " + e.getMessage(), e);
            result = requests[0];

        }
        return result;
    }

    /**
     * Joins lines with no separator, so line breaks are dropped. Decodes with the platform default
     * charset and closes the stream when done.
     */
    public String readStream(InputStream is) throws IOException {
        BufferedReader buff = new BufferedReader(new InputStreamReader(is));
        StringBuilder info = new StringBuilder();
        String line;

        while ((line = buff.readLine()) != null) {
            info.append(line);
        }

        is.close();

        return info.toString();
    }


    protected void deliverResult(ApiRequest result) {
        // Only 200 counts as success; 201 or 304, for example, goes to onFailure.
        if (result.statusCode == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(result);

        } else {
            callback.onFailure(result);
        }
        callback = null;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return performRequest((ApiRequest[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ApiRequest) result);
    }
}
