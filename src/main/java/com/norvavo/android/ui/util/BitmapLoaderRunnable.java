/*
 * Decodes one local image file on an executor thread. If the decode yields a bitmap and the
 * listener is still reachable, it hands the bitmap and the file's absolute path to that listener
 * on the injected Handler's thread.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import javax.inject.Inject;

import java.io.File;
import java.lang.ref.WeakReference;

public class BitmapLoaderRunnable implements Runnable {
  @Inject BitmapUtils bitmapUtils;
  @Inject Handler handler;
  /**
   * Held weakly so a queued or running task does not keep the listener alive; if the listener has
   * been collected, the decoded bitmap is simply dropped.
   */
  WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;
  File file;

  public BitmapLoaderRunnable(File file, LocalAsyncImageLoader.LoadNotify loadNotify) {
    DaggerInjector.get().inject(this);
    this.loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(loadNotify);
    this.file = file;
  }

  @Override public void run() {
    final Bitmap bitmap = bitmapUtils.decode(file);
    if (bitmap != null) {
      final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
      if (loadNotify != null) {
        handler.post(new Runnable() {
          @Override public void run() {
            loadNotify.onImageLoaded(bitmap, BitmapLoaderRunnable.this.file.getAbsolutePath());
          }
        });
      }
    }
  }
}
