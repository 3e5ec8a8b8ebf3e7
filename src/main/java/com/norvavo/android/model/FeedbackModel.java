/*
 * User feedback draft holding text, a rating, tags, an include-attachment flag and image
 * attachments tagged FEEDBACK. Construction and clear() both run init(), which takes a new issue
 * id from Strings.randomString and resets every other field. clone copies the tag and attachment
 * lists so edits to the copy stay separate, while the elements stay shared.
 */
package com.norvavo.android.model;

import android.text.TextUtils;

import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackModel extends AbstractAttachmentModel implements Cloneable {
    String feedback;
    int rating;
    boolean includeAttachment;
    /**
     * Initialized at declaration so the list already exists when the constructor's init() calls
     * tags.clear().
     */
    List<String> tags = new ArrayList<String>();
    String issueId;

    public FeedbackModel() {
        init();
    }

    public void addTags(String[] tags) {
        if (tags != null) {
            for (String tag: tags) {
                if (!TextUtils.isEmpty(tag)) {
                    // Null and "" entries are skipped; others are trimmed after that check, so "
                    // ui " becomes "ui" and "  " is stored as an empty tag.
                    this.tags.add(tag.trim());
                }
            }
        }
    }

    public void clear() {
        init();
    }

    @Override
    public Object clone() {
        FeedbackModel clone = null;
        try {
            clone = (FeedbackModel) super.clone();
            clone.attachments = new ArrayList<ImageAttachmentModel>(attachments);
            clone.tags = new ArrayList<String>(tags);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    protected Protocol.MC.MessageType getAttachmentIssueType() {
        return Protocol.MC.MessageType.FEEDBACK;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getIssueId() {
        return issueId;
    }

    @Override
    public Type getModelType() {
        return Type.FEEDBACK;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Returns the live list, so changes made by the caller affect this model.
     */
    public List<String> getTags() {
        return tags;
    }

    void init() {
        this.issueId = Strings.randomString();
        this.feedback = "";
        this.rating = 0;
        this.includeAttachment = true;
        clearAttachments();
        tags.clear();
    }

    public boolean isIncludeAttachment() {
        return includeAttachment;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setIncludeAttachment(boolean includeAttachment) {
        this.includeAttachment = includeAttachment;
    }

    /**
     * Set feedback issue id string.
     *
     * @param issueId the issue id string
     */
    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTags(String tagsStr) {
        try {
            // Parsed tags are appended to the current list; on malformed JSON the list is replaced
            // by a new empty one, dropping the tags held before.
            JSONArray tagsArray = new JSONArray(tagsStr);
            for (int index = 0; index < tagsArray.length(); ++index) {
                tags.add(tagsArray.getString(index));
            }
        } catch (JSONException e) {
            tags = new ArrayList<String>();
        }
    }
}
