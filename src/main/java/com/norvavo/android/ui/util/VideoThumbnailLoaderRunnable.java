/*
 * Extracts a thumbnail bitmap from a video at one url, caches it under that url and posts it to a
 * listener on the injected handler's thread. Its constructor takes the listener before the url,
 * the reverse of ScaledBitmapLoaderRunnable.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import javax.inject.Inject;

import java.lang.ref.WeakReference;

public class VideoThumbnailLoaderRunnable implements Runnable {
    @Inject
    SmallBitmapCache bitmapCache;
    @Inject
    BitmapUtils bitmapUtils;
    @Inject
    Handler handler;

    private WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;
    private String url;

    public VideoThumbnailLoaderRunnable(LocalAsyncImageLoader.LoadNotify loadNotify, String url) {
        DaggerInjector.get().inject(this);
        // A weak reference lets the listener be collected while decoding is queued; run then still
        // caches the result but skips the callback.
        loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(loadNotify);
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // If decodeVideo throws BitmapCreatorException, nothing is cached and the listener is
            // never called, so a caller gets no signal that the load failed.
            final Bitmap scaledBitmap = bitmapUtils.decodeVideo(url);
            bitmapCache.put(url, scaledBitmap);

            final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
            if (loadNotify != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadNotify.onImageLoaded(scaledBitmap, url);
                    }
                });
            }
        } catch (BitmapUtils.BitmapCreatorException e) {
            // Failed decodes are ignored.
        }
    }
}
