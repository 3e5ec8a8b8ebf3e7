/*
 * Decodes a scaled bitmap for one url, caches it under that url and posts it to a listener through
 * the injected handler. The constructor injects before run is used, and run decodes, stores and
 * posts in that order.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import javax.inject.Inject;

import java.lang.ref.WeakReference;

public class ScaledBitmapLoaderRunnable implements Runnable {
  @Inject SmallBitmapCache bitmapCache;
  @Inject BitmapUtils bitmapUtils;
  @Inject Handler handler;

  private WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;
  String url;

  public ScaledBitmapLoaderRunnable(String url, LocalAsyncImageLoader.LoadNotify loadNotify) {
    DaggerInjector.get().inject(this);
    // Held weakly so a queued load does not keep the listener alive; if it has been collected by
    // the time decoding ends, the bitmap is still cached but no callback is posted.
    loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(loadNotify);
    this.url = url;
  }

  @Override public void run() {
    try {
      final Bitmap scaledBitmap = bitmapUtils.decodeScaled(url);
      bitmapCache.put(url, scaledBitmap);

      final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
      if (loadNotify != null) {
        handler.post(new Runnable() {

          @Override public void run() {
            loadNotify.onImageLoaded(scaledBitmap, url);
          }
        });
      }
    } catch (BitmapUtils.BitmapCreatorException e) {
      // Failed decodes are ignored.
    }
  }
}
