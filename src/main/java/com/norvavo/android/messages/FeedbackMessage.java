package com.norvavo.android.messages;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Issue feedback message.
 * Contains screenshots collection.
 */
public class FeedbackMessage extends Message {

    private int rating;
    private String localIssueId;
    private List<ImageAttachmentModel> attachments;

    /**
     * Init new message instance.
     */
    public FeedbackMessage() {
        super(Protocol.MC.MessageType.FEEDBACK);
        this.rating = 0;
        // Each message gets its own random local id. It is only sent when at least one attachment
        // exists.
        this.localIssueId = Strings.randomString();
        this.attachments = new ArrayList<ImageAttachmentModel>();
    }

    /**
     * Add attachment image.
     *
     * @param attachment the attachment image instance
     */
    public void addAttachment(ImageAttachmentModel attachment) {
        attachments.add(attachment);
    }

    /**
     * Get attachments count.
     *
     * @return the attachments count
     */
    public int getAttachmentCount() {
        return attachments.size();
    }

    /**
     * Get attachments collection.
     *
     * @return unmodifiable list of instance
     */
    public List<ImageAttachmentModel> getAttachments() {
        // Read-only view that still reflects later addAttachment calls.
        return Collections.unmodifiableList(attachments);
    }

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.ISSUE;
    }

    /**
     * Get local issue id.
     *
     * @return the local issue id
     */
    public String getLocalIssueId() {
        return localIssueId;
    }

    /**
     * Get rating metric.
     *
     * @return the rating value
     */
    public int getRating() {
        return rating;
    }

    @Override
    public boolean requireSendNow() {
        // Feedback is sent at once instead of waiting for the message queue.
        return true;
    }

    /**
     * Set local issue id.
     *
     * @param localIssueId the local issue id
     */
    public void setLocalIssueId(String localIssueId) {
        this.localIssueId = localIssueId;
    }

    /**
     * Set rating metric.
     *
     * @param rating the rating value
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject json = super.toDataJson();
        JsonUtils.safePut(json, "num_attachments", getAttachmentCount());
        /**
         * Add additional field issue_id.
         */
        if (getAttachmentCount() > 0) {
            JsonUtils.safePut(json, "issue_id", localIssueId);
        }
        // Rating is always sent; it is 0 unless setRating was called.
        JsonUtils.safePut(json, "rating", getRating());
        return json;
    }
}
