/*
 * BroadcastReceiver that reports connectivity to a listener on every broadcast it gets. The
 * listener is held through a WeakReference set by setListener, so a listener that is collected or
 * cleared with clearListener is skipped. The reported value comes from the active network at the
 * moment the broadcast arrives.
 */
package com.talvovan.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

class NetworkChangeReceiver extends BroadcastReceiver {


    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    /**
     * Weak, so registering a listener here does not keep it alive.
     */
    private WeakReference<ConnectivityListener> listener;

    /**
     * Empties the reference, so later broadcasts are ignored until setListener is called again.
     */
    void clearListener(){
        if (listener != null){
            listener.clear();
        }
    }

    void setListener(ConnectivityListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that is both available and connected.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the listener stored by setListener; if it was cleared or collected, the broadcast
        // is ignored.
        ConnectivityListener listener = this.listener.get();
        if (listener != null){
            listener.onConnectivityChanged(isNetworkAvailable(context));
        }
    }

}
