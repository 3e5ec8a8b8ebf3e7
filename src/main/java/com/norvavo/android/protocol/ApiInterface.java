/*
 * Declares the server operations that callers depend on, the log tag and the ApiException type. It
 * also holds NO_INTERNET_INTERFACE, a fallback implementation whose five methods all throw
 * ApiException with a message naming the missing INTERNET permission. Four of those methods first
 * log which endpoint was refused.
 */
package com.norvavo.android.protocol;

import android.Manifest;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.attachment.AttachmentResponse;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.util.FileUploadRequest;

import java.io.IOException;

import org.json.JSONObject;

public interface ApiInterface {
    /**
     * Tag that the adapter and the fallback implementation use for every API line they send to
     * LibLog.
     */
    String API = "APPLAUSE_API";

    public AttachmentResponse createAttachmentMetadata(ImageAttachmentModel imageAttachmentModel) throws ApiException;

    IdentifyResponse identify(IdentifyRequest request) throws ApiException;

    LoginResponse login(LoginRequest request, String login, String password) throws ApiException;

    JSONObject messages(String packetJson) throws ApiException;

    void uploadFile(ImageAttachmentModel attachment, FileUploadRequest.FileUploadProgressCallback progressCallback) throws ApiException;

    /**
     * Callers get a failure they can catch as an IOException instead of a network call; uploadFile
     * reports the v2 upload path without checking which upload mode is configured.
     */
    ApiInterface NO_INTERNET_INTERFACE = new ApiInterface() {
        // Built from the platform permission constant, so the message names the exact permission
        // string.
        final static String NO_INTERNET_MESSAGE = "Missing " + Manifest.permission.INTERNET + " permission";

        // Writes two lines under the API tag: the refused endpoint, then the permission message.
        void handleRequest(String endpoint) {
            LibLog.log(API, "Can't run target: " + endpoint);
            LibLog.log(API, NO_INTERNET_MESSAGE);
        }

        // Throws straight away, without the handleRequest log lines that the other four methods
        // write.
        public AttachmentResponse createAttachmentMetadata(ImageAttachmentModel imageAttachmentModel) throws ApiException {
            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public IdentifyResponse identify(IdentifyRequest request) throws ApiException {
            handleRequest("device/identify");
            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public LoginResponse login(LoginRequest request, String login, String password) throws ApiException {
            handleRequest("device/login");
            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public JSONObject messages(String packetJson) throws ApiException {
            handleRequest("device/messages");
            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public void uploadFile(ImageAttachmentModel attachment, FileUploadRequest.FileUploadProgressCallback progressCallback) throws ApiException {
            handleRequest("api/v2/attachments/upload/");
            throw new ApiException(NO_INTERNET_MESSAGE);
        }
    };

    /**
     * Extends IOException, so the IOException catch in the adapter also catches it; the Exception
     * constructor keeps the cause, and the String constructor sets only a message.
     */
    static class ApiException extends IOException {
        public ApiException (Exception e) {
            super(e);
        }

        public ApiException (String errorMessage) {
            super(errorMessage);
        }
    }
}
