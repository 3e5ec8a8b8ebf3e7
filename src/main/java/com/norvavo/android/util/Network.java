/*
 * Sends JSON API calls and image uploads through request objects handed out by RequestProvider.
 * sendRequest builds its URL from the configured server URL, then connects, writes the body and
 * reads the reply, and it disconnects before parsing the reply into a JSONObject. The two upload
 * methods follow the same connect, write and disconnect order with a FileUploadRequest, and they
 * report IO failures as ApiInterface.ApiException.
 */
package com.norvavo.android.util;

import android.net.Uri;
import android.text.TextUtils;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.attachment.AttachmentResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Network {
    private static final String TAG = Network.class.getSimpleName();
    public static final String ENCODING = "UTF-8";

    private static String getURL(String path) {
        String url = DaggerInjector.get().getConfiguration().serverURL;
        if (!TextUtils.isEmpty(path)) {
            url = url + "/" + (path.startsWith("/") ? path.substring(1) : path);
        }

        return url;
    }

    public static Uri getUri(String url) {
        Uri result = null;

        if (url != null) {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "http://" + url;
            }
            result = Uri.parse(url);
        }

        return result;
    }

    /**
     * This field is package-private and not final, so the request objects used by the methods
     * below come from whatever provider is assigned here.
     */
    RequestProvider requestProvider = new RequestProvider();

    public JSONObject sendRequest(String path, String data, String login, String password) throws IOException {
        URL url = new URL(Network.getURL(path));

        // The cast requires the provider to return a JsonRequest. An invalid request fails with an
        // IOException before any connection is made.
        JsonRequest request = (JsonRequest) requestProvider.getApiRequest(url, login, password);
        if (!request.isValid()) {
            throw new IOException("Protocol failed. HTTP(S) only supported");
        }

        String response = null;

        try {
            request.connect();
            request.writeData(data);
            response = request.readData();
        } finally {
            request.disconnect();
        }

        if (response == null) {
            throw new IOException("Empty response");
        }

        try {
            return new JSONObject(response);
        } catch (JSONException ex) {
            // The raw response text goes into the message, so a non-JSON reply such as an error
            // page is visible in the exception.
            throw new IOException("Could not parse response: " + response);
        }
    }

    public static String readResponse(InputStream inStream) throws IOException {
        StringBuilder bufferBuilder = new StringBuilder();
        try {
            // Line breaks are dropped: "a\nb" gives "ab". A read error is passed on to the caller.
            // The stream is not closed here.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String line = null;

            while ((line = reader.readLine()) != null) {
                bufferBuilder.append(line);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        return bufferBuilder.toString();
    }


    public void uploadFile(ImageAttachmentModel attachment, FileUploadRequest.FileUploadProgressCallback callback) throws ApiInterface.ApiException {

        // This check runs before any URL or connection is created, so a missing merged image fails
        // without contacting the server.
        if (TextUtils.isEmpty(attachment.getMergedPath())) {
            throw new ApiInterface.ApiException("Attachment merged path is empty");
        }

        FileUploadRequest request = null;
        try {
            File mergedFile = new File(attachment.getMergedPath());
            URL url = new URL(attachment.getUploadUrl());
            request = (FileUploadRequest) requestProvider.getUploadRequest(url);
            request.connect();
            // The field name is a literal with the same value as
            // Protocol.MC.ATTACHMENT_SCREENSHOT, so editing that constant does not change this
            // call.
            request.writeData("screenshot", mergedFile, callback);
        } catch (IOException ioe) {
            LibLog.log(TAG, "Exception occurred while uploading files", ioe);
            throw new ApiInterface.ApiException(ioe);
        } finally {
            // request stays null when the URL is malformed or the provider throws, so there is
            // nothing to disconnect. A disconnect failure thrown from here replaces any exception
            // that is already propagating.
            if (request != null) {
                try {
                    request.disconnect();
                } catch (IOException ioe) {
                    throw new ApiInterface.ApiException(ioe);
                }
            }
        }
    }


    public String uploadFilesV2(AttachmentResponse response, ImageAttachmentModel attachment, FileUploadRequest.FileUploadProgressCallback callback)
            throws ApiInterface.ApiException {

        String responseStr = "";

        FileUploadRequest request = null;
        try {
            File mergedFile = new File(attachment.getMergedPath());
            URL url = new URL(response.uploadUrl);
            request = (FileUploadRequest) requestProvider.getUploadRequest(url);
            // The order matters: the form parameters come first, then the file, then writeEnding,
            // whose returned text becomes the method's result.
            request.connect();
            request.writeParams(response.uploadData);
            request.writeFile(Protocol.MC.ATTACHMENT_SCREENSHOT, mergedFile, callback);
            responseStr = request.writeEnding();
        } catch (IOException | JSONException e) {
            LibLog.log(TAG, "Exception occurred while uploading files", e);
            throw new ApiInterface.ApiException(e);
        } finally {
            if (request != null) {
                try {
                    request.disconnect();
                } catch (IOException ioe) {
                    throw new ApiInterface.ApiException(ioe);
                }
            }
        }

        return responseStr;
    }

    public static class RequestProvider {
        public AbstractRequest getApiRequest(URL url, String login, String password) {
            return new JsonRequest(url, login, password);
        }

        public AbstractRequest getUploadRequest(URL url) {
            return new FileUploadRequest(url);
        }
    }
}
