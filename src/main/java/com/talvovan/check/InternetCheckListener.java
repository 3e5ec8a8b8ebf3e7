/*
 * Receives the outcome of an internet check as a single connected flag.
 */
package com.talvovan.check;

public interface InternetCheckListener {

    void onInternetChecked(boolean isConnected);

}
