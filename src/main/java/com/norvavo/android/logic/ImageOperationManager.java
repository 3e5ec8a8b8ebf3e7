package com.norvavo.android.logic;

/**
 * Tells the screen showing the attachments that an image operation (compressing, importing from
 * the camera or the gallery) has finished. One callback is held: each register replaces the last.
 */
public class ImageOperationManager {

    /**
     * Written on the main thread, read on the threads that finish the operations.
     */
    volatile Callback callback;

    public ImageOperationManager() {
    }

    /**
     * Called on the thread that finished the operation.
     */
    public void finished() {
        Callback current = callback;
        if (current != null) {
            current.onImageOperationFinished();
        }
    }

    public void register(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onImageOperationFinished();
    }
}
