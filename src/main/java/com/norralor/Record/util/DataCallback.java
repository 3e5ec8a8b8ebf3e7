/*
 * Callback that delivers an integer result code together with a map of named values.
 */
package com.norralor.Record.util;

import java.util.HashMap;

public interface DataCallback {
	void onResult(int code, HashMap<String, Object> data);
}
