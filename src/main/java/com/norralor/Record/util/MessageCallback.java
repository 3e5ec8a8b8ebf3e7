/*
 * Receives Android Messages forwarded by HandlerFactory handlers for as long as the callback is
 * still reachable.
 */
package com.norralor.Record.util;

import android.os.Message;

public interface MessageCallback {
	void onMessage(Message message);
}
