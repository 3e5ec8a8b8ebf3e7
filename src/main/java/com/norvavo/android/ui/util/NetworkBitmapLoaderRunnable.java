/*
 * Downloads an image from a URL on an executor thread, decodes it and stores it in the small
 * bitmap cache under that URL. It then posts the bitmap and URL to a weakly held listener on the
 * injected Handler. LocalAsyncImageLoader.loadNetwork spools this task only after a cache miss, so
 * later requests for the same URL can be answered from the cache.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import javax.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class NetworkBitmapLoaderRunnable implements Runnable {
  @Inject BitmapUtils bitmapUtils;
  @Inject Handler handler;
  @Inject
  SmallBitmapCache bitmapCache;
  private WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;
  String url;

  public NetworkBitmapLoaderRunnable(String url, LocalAsyncImageLoader.LoadNotify loadNotify) {
    DaggerInjector.get().inject(this);
    this.loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(loadNotify);
    this.url = url;
  }

  /**
   * Returns null when the URL is malformed, the connection fails, or decoding throws or yields
   * nothing. The stream is closed whenever it was opened.
   */
  Bitmap downloadImageFromUrl(String url) {
    Bitmap bitmap = null;
    InputStream in = null;

    try {
      in = new URL(url).openStream();
      bitmap = bitmapUtils.decode(in);
    } catch (Exception e) {
      // Download or decode failures yield whatever bitmap was decoded so far.
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }
    return bitmap;
  }

  Bitmap downloadImageIntoCache(String url) {
    Bitmap bitmap = downloadImageFromUrl(url);

    // Now save this bitmap for later use.
    if (bitmap != null) {
      // Only non-null bitmaps are cached, so a failed download is attempted again on the next
      // request for that URL.
      bitmapCache.put(url, bitmap);
    }

    return bitmap;
  }

  @Override public void run() {
    final Bitmap image = downloadImageIntoCache(url);

    if (image != null) {
      final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
      if (loadNotify != null) {
        handler.post(new Runnable() {
          @Override public void run() {
            loadNotify.onImageLoaded(image, url);
          }
        });
      }
    }
  }
}
