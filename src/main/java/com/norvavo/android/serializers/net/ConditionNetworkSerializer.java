/*
 * Turns a stored condition into a CONDITION message: the model's data goes to the message
 * constructor, and the stored timestamp is set on the message.
 */
package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.ConditionMessage;
import com.norvavo.android.model.ConditionModel;

/**
 * Builds the CONDITION message sent for a stored condition.
 */
public class ConditionNetworkSerializer {

  ConditionNetworkSerializer() {}

  public static BaseMessage toNetwork(ConditionModel model) {
    ConditionMessage message = new ConditionMessage(model.getData());
    message.setTimestamp(model.getTimestamp());
    return message;
  }
}
