package com.norvavo.android.protocol.attachment;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * Metadata of one attachment file, posted to get the place its bytes are uploaded to. The file is
 * the merged one, the same file the upload sends.
 */
public class AttachmentRequest implements Request {

    ImageAttachmentModel attachment;

    public AttachmentRequest(ImageAttachmentModel attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        JsonUtils.safePut(object, "issue_id", attachment.getIssueId());
        JsonUtils.safePut(object, "file_name", new File(attachment.getMergedPath()).getName());
        JsonUtils.safePut(object, "file_size", attachment.getFileSize());
        return object.toString();
    }
}
