/*
 * Turns a stored crash into a CRASH message, moving timestamp, message text and debug info from
 * the model onto the message.
 */
package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.CrashMessage;
import com.norvavo.android.model.CrashModel;

/**
 * Builds the CRASH message sent for a stored crash.
 */
public class CrashNetworkSerializer {

  CrashNetworkSerializer() {}

  public static BaseMessage toNetwork(CrashModel model) {
    CrashMessage message = new CrashMessage();
    message.setTimestamp(model.getTimestamp());
    message.setMessage(model.getMessage());
    // Debug info is passed on as the model holds it, even when null or empty, whereas
    // LogNetworkSerializer leaves empty debug info out.
    message.setDebugInfo(model.getDebugInfo());
    return message;
  }
}
