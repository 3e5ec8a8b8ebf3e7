package com.norvavo.android.serializers.net;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.LogMessage;
import com.norvavo.android.model.LogModel;

/**
 * Builds the LOG message sent for a stored log entry.
 */
public class LogNetworkSerializer {

  LogNetworkSerializer() {}

  public static BaseMessage toNetwork(LogModel model) {
    LogMessage message = new LogMessage();
    message.setTimestamp(model.getTimestamp());
    message.setTag(model.getTag());
    message.setMessage(model.getMessage());
    message.setLevel(model.getLevelStr());
    // As in the database, empty debug info counts as missing and debug_info is left out.
    DebugInfo debugInfo = model.getDebugInfo();
    if (debugInfo != null && !debugInfo.isEmpty()) {
      message.setDebugInfo(debugInfo);
    }
    return message;
  }
}
