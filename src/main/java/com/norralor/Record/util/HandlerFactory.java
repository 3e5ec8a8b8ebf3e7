/*
 * Creates Handlers that pass each message to a MessageCallback held only through a weak reference.
 * A pending message therefore does not keep the callback reachable, and messages that arrive after
 * it is collected are dropped.
 */
package com.norralor.Record.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerFactory {
	
	public static WeakHandler createHandler(MessageCallback callback){
		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be called on a thread that has one.
		return new WeakHandler(callback);
	}
	
    private static class WeakHandler extends Handler {

        private final WeakReference<MessageCallback> callback;

        public WeakHandler(MessageCallback callback) {
            this.callback = new WeakReference<MessageCallback>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageCallback callback = this.callback.get();
            if (callback != null) {
                callback.onMessage(msg);
            }
        }

    }

}
