/*
 * Base for models that hold image attachments: each added image is stamped with the issue type the
 * subclass supplies, and a separate counter is kept beside the list.
 */
package com.norvavo.android.model;

import com.norvavo.android.util.Protocol;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAttachmentModel extends BaseModel {
    /**
     * Tracked apart from attachments.size(); add, remove and clear keep both in step, while
     * setAttachmentsCount changes only this number.
     */
    int attachmentsCount;
    protected List<ImageAttachmentModel> attachments;

    public AbstractAttachmentModel() {
        attachmentsCount = 0;
        attachments = new ArrayList<ImageAttachmentModel>();
    }

    public void addAttachment(ImageAttachmentModel attachment) {
        attachment.setIssueType(getAttachmentIssueType());
        attachmentsCount++;
        attachments.add(attachment);
    }

    public void clearAttachments() {
        attachmentsCount = 0;
        attachments.clear();
    }

    protected abstract Protocol.MC.MessageType getAttachmentIssueType();

    public List<ImageAttachmentModel> getAttachments() {
        return attachments;
    }

    public int getAttachmentsCount() {
        return attachmentsCount;
    }

    public void removeAttachment(ImageAttachmentModel attachment) {
        // List.remove drops the first element equal to the argument; the counter goes down only
        // when something was actually removed.
        if (attachments.remove(attachment)) {
            attachmentsCount--;
        }
    }

    public void setAttachmentsCount(int attachmentsCount) {
        this.attachmentsCount = attachmentsCount;
    }

    public void updateAttachment(ImageAttachmentModel attachment) {
        // Replaces every element equal to the argument, not only the first one.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).equals(attachment)) {
                attachments.set(i, attachment);
            }
        }
    }
}
