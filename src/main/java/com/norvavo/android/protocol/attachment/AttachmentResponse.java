package com.norvavo.android.protocol.attachment;

import org.json.JSONObject;

/**
 * Where an attachment goes: the URL to post the file to and the form fields to send with it.
 */
public class AttachmentResponse {

    public String uploadUrl;
    /**
     * Each key becomes one form field of the upload.
     */
    public JSONObject uploadData;

    /**
     * jsonObj must be non-null. A missing upload_url gives "" and a missing upload_data an empty
     * object.
     */
    public static AttachmentResponse fromJson(JSONObject jsonObj) {
        AttachmentResponse response = new AttachmentResponse();
        response.uploadUrl = jsonObj.optString("upload_url");
        JSONObject uploadData = jsonObj.optJSONObject("upload_data");
        response.uploadData = uploadData == null ? new JSONObject() : uploadData;
        return response;
    }
}
