package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.ProblemMessage;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;

/**
 * Builds the PROBLEM message sent for a stored bug.
 */
public class BugNetworkSerializer {

  BugNetworkSerializer() {}

  public static BaseMessage toNetwork(BugModel model) {
    ProblemMessage message = new ProblemMessage();
    message.setTimestamp(model.getTimestamp());
    message.setMessage(model.getTitle());
    message.setActionPerformed(model.getActionsStr());
    message.setExpectedResult(model.getExpectedResult());
    message.setActualResult(model.getActualResult());
    message.setSeverity(model.getSeverity());
    // The server keys its upload_urls by this id, and they are matched to the IMAGES rows of the
    // issue with the same id.
    message.setLocalIssueId(model.getIssueId());
    for (ImageAttachmentModel attachment : model.getAttachments()) {
      message.addAttachment(attachment);
    }
    return message;
  }
}
