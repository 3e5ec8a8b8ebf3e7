/*
 * Implements the server API by turning each request object into a JSON body, sending it through
 * the supplied NetworkInterface to a fixed relative target, and parsing the returned JSONObject
 * into a typed response where one exists. The two-argument doRequestWithLogs is the shared path
 * for the JSON calls: it logs the body, sends it, logs the reply and wraps any IOException as
 * ApiException. uploadFile is the only method that uses the locally built Network. It either runs
 * a two-step upload or falls back to Network.uploadFile, depending on the injected bootstrap
 * configuration. Logging for every instance is switched by the one static flag.
 */
package com.norvavo.android.protocol;

import android.util.Log;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.messages.MessagesRequest;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.attachment.AttachmentRequest;
import com.norvavo.android.protocol.attachment.AttachmentResponse;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.util.FileUploadRequest;
import com.norvavo.android.util.Network;

import java.io.IOException;

import org.json.JSONObject;

public class ApiAdapter implements ApiInterface {
    /**
     * Static and false by default: while it stays false, logRequest, logResponse and logError
     * print nothing for any instance, so request bodies and replies reach LibLog only after it is
     * switched on.
     */
    static boolean LOG_API = false;
    /**
     * Used only by uploadFile; every JSON call goes through networkInterface instead.
     */
    Network network = new Network();
    NetworkInterface networkInterface;

    public ApiAdapter(NetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    public AttachmentResponse createAttachmentMetadata(ImageAttachmentModel imageAttachmentModel) throws ApiException {
        // Relative target, passed unchanged to sendRequest and used as the label in log lines.
        String target = "api/v2/attachments/upload/";
        AttachmentRequest attachmentRequest = new AttachmentRequest(imageAttachmentModel);

        return AttachmentResponse.fromJson(doRequestWithLogs(target,attachmentRequest));
    }

    /**
     * Overload for endpoints without credentials: it passes null login and password, which the
     * four-argument version forwards unchanged.
     */
    public JSONObject doRequestWithLogs(String target, Request request) throws ApiException {
        return doRequestWithLogs(target, request, null, null);
    }

    /**
     * A null login or null password is passed unchanged to sendRequest. Any IOException is logged
     * and rethrown wrapped in a new ApiException. Because ApiException is itself an IOException,
     * one thrown by sendRequest gets wrapped a second time.
     */
    JSONObject doRequestWithLogs(String target, Request request, String login, String password) throws ApiException {
        String requestBody = null;
        try {
            // The body is built once, so the string written to the log is the same one that is
            // sent.
            requestBody = request.toJson();
            logRequest(target, requestBody);
            JSONObject jsonObject = networkInterface.sendRequest(target, requestBody, login, password);
            // String.valueOf writes a null reply as the text null instead of throwing, while the
            // null itself is still returned to the caller.
            logResponse(target, String.valueOf(jsonObject));
            return jsonObject;
        } catch (IOException e) {
            logError(target, e);
            throw new ApiException(e);
        } }

    public IdentifyResponse identify(IdentifyRequest request) throws ApiException {
        String target = "device/identify";
        return IdentifyResponse.fromJson(doRequestWithLogs(target, request));
    }

    void logError(String target, Exception e) {
        if (LOG_API) {
            LibLog.log(API, "Exception from: " + target);
            LibLog.log(API, Log.getStackTraceString(e));
        }
    }

    void logRequest(String target, String requestBody) {
        if (LOG_API) {
            LibLog.log(API, "Request to: " + target);
            LibLog.log(API, "With body:");
            LibLog.log(API, requestBody);
        }
    }

    void logResponse(String target, String response) {
        if (LOG_API) {
            LibLog.log(API, "Return from: " + target);
            LibLog.log(API, "With response:");
            LibLog.log(API, response);
        }
    }

    /**
     * This is the only endpoint that supplies credentials; they go to sendRequest beside the body,
     * not inside it.
     */
    public LoginResponse login(LoginRequest request, String login, String password) throws ApiException {
        String target = "device/login";
        return LoginResponse.fromJson(doRequestWithLogs(target, request, login, password));
    }

    public JSONObject messages(String packetJson) throws ApiException {
        String target = "device/messages";
        // The packet string is wrapped as given, and the raw JSONObject reply is returned without
        // being parsed into a typed response.
        MessagesRequest messagesRequest = new MessagesRequest(packetJson);
        return doRequestWithLogs(target, messagesRequest);
    }

    public void uploadFile(ImageAttachmentModel attachment, FileUploadRequest.FileUploadProgressCallback progressCallback) throws ApiException {
        // The flag is read from the injected bootstrap configuration on every call, so a changed
        // configuration applies to the next upload.
        if (DaggerInjector.get().getBootstrapConfiguration().isApiV2Upload()) {
            // Step one returns the upload URL and form data that step two needs; if this call
            // throws, no file is sent.
            AttachmentResponse attachmentResponse = createAttachmentMetadata(attachment);
            // Logged against the upload URL because this leg bypasses networkInterface and
            // doRequestWithLogs.
            logRequest(attachmentResponse.uploadUrl, attachmentResponse.uploadData.toString());
            try {
                String returnString = network.uploadFilesV2(attachmentResponse, attachment, progressCallback);
                logResponse(attachmentResponse.uploadUrl, returnString);
            } catch (ApiException e) {
                logError(attachmentResponse.uploadUrl, e);
                throw new ApiException(e);
            }
        } else {
            // Legacy path: there is no metadata call and nothing is logged here.
            network.uploadFile(attachment, progressCallback);
        }
    }
}
