package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.FeedbackMessage;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;

/**
 * Builds the FEEDBACK message sent for stored feedback.
 */
public class FeedbackNetworkSerializer {

  FeedbackNetworkSerializer() {}

  public static BaseMessage toNetwork(FeedbackModel model) {
    FeedbackMessage message = new FeedbackMessage();
    message.setTimestamp(model.getTimestamp());
    message.setMessage(model.getFeedback());
    message.addTag(model.getTags());
    message.setRating(model.getRating());
    // The server keys its upload_urls by this id, and they are matched to the IMAGES rows of the
    // issue with the same id.
    message.setLocalIssueId(model.getIssueId());
    if (model.isIncludeAttachment()) {
      for (ImageAttachmentModel attachment : model.getAttachments()) {
        message.addAttachment(attachment);
      }
    }
    return message;
  }
}
