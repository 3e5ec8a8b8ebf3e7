package com.talvovan.check;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.ref.WeakReference;

/**
 * Watches connectivity changes and, whenever a network comes up, checks that the internet is
 * really reachable. The outcome goes to the listener set last. One instance per process.
 */
public class InternetChecker implements NetworkChangeReceiver.ConnectivityListener, ResultCallback<Boolean> {

    private static InternetChecker instance;

    private final NetworkChangeReceiver receiver = new NetworkChangeReceiver();

    /**
     * Held weakly, as in the rest of this package, so the checker does not keep a screen alive.
     */
    private WeakReference<InternetCheckListener> listener = new WeakReference<>(null);

    /**
     * Registers the connectivity receiver once; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new InternetChecker();
            instance.receiver.setListener(instance);
            context.getApplicationContext().registerReceiver(instance.receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static InternetChecker getInstance() {
        return instance;
    }

    public void setListener(InternetCheckListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            new ConnectivityCheckTask(this).execute();
        } else {
            onResult(false);
        }
    }

    @Override
    public void onResult(Boolean result) {
        InternetCheckListener l = listener.get();
        if (l != null) {
            l.onInternetChecked(result);
        }
    }
}
