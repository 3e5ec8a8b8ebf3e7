/*
 * Runs the identify request off the main thread and reports its result through the UI handler.
 * identify() starts a new thread that executes run(). run calls the API, then posts either the
 * real response or a fallback to the handler, where the injected listener receives
 * onIdentifyFinished or onIdentifyFailed. Each call to identify starts another thread and another
 * request.
 */
package com.norvavo.android.logic;

import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.model.Permission;

import javax.inject.Inject;

public class QaIdentifyHandler implements Runnable {

    @Inject
    ApiInterface apiInterface;

    @Inject
    IdentifyRequest identifyRequest;

    @Inject
    IdentifyFinishedListener identifyFinishedListener;

    @Inject
    Handler uiHandler;

    @Inject
    public QaIdentifyHandler() {
        DaggerInjector.get().inject(this);
    }

    private void dispatchIdentifyFinished(final IdentifyResponse identifyResponse) {
        // Posting to uiHandler means the listener runs on the handler's thread rather than on the
        // identify worker thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                identifyFinishedListener.onIdentifyFinished(identifyResponse);
            }
        });
    }

    void dispatchIdentifyFailed(final IdentifyResponse identifyResponse) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                identifyFinishedListener.onIdentifyFailed(identifyResponse);
            }
        });
    }

    public void identify() {
        Thread identifyAccessThread = new Thread(this);
        identifyAccessThread.setName("ApplauseIdentify");
        identifyAccessThread.start();
    }

    public interface OnIdentifyFinishedListener {
        void onIdentifyFinished(IdentifyResponse identifyResponse);

        void onIdentifyFailed(IdentifyResponse identifyResponse);
    }

    @Override
    public void run() {
        try {

            final IdentifyResponse response = apiInterface.identify(identifyRequest);

            dispatchIdentifyFinished(response);
        } catch (ApiInterface.ApiException e) {
            // fall back to the default response
            IdentifyResponse response = IdentifyResponse.getDefault();
            // with full permission, so logging stays allowed
            response.getBootstrap().permission = Permission.FULL;

            dispatchIdentifyFailed(response);
        }
    }

}
