package com.norvavo.android.ui.util;

import android.graphics.Bitmap;

import com.norvavo.android.inject.DaggerInjector;

import javax.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Async image loading for the image file system
 */
public class LocalAsyncImageLoader {
  private static final String TAG = LocalAsyncImageLoader.class.getSimpleName();
  @Inject SmallBitmapCache bitmapCache;
  ThreadPoolExecutor        executor     = (ThreadPoolExecutor)Executors.newFixedThreadPool(5);
  List<Future<?>>           spooledTasks = new ArrayList<Future<?>>();

  private LocalAsyncImageLoader() {
    DaggerInjector.get().inject(this);
  }

  private void cancelTasks() {
    for (Iterator<Future<?>> iter = spooledTasks.iterator(); iter.hasNext();) {
      Future<?> task = iter.next();
      task.cancel(true);
      iter.remove();
    }
    // purge all the cancelled tasks from the thread pool
    executor.purge();
  }

  public static LocalAsyncImageLoader newInstance() {
    return new LocalAsyncImageLoader();
  }

  private void spoolTask(Runnable runnable) {
    Future<?> future = executor.submit(runnable);
    spooledTasks.add(future);
  }

  /**
   * Clear the bitmap cache and cancel all pending network loads
   */
  public void cancel() {
    bitmapCache.evictAll();
    cancelTasks();
  }

  public void loadNetwork(String url, LoadNotify notify) {
    if (url == null) {
      return;
    }
    Bitmap bitmap = bitmapCache.get(url);
    if (bitmap == null) {
      spoolTask(new NetworkBitmapLoaderRunnable(url, notify));
    } else {
      notify.onImageLoaded(bitmap, url);
    }
  }

  /**
   * Starts loading an image asynchronously
   *
   * @param file the local image file
   * @param notify the notifier of loaded result
   */
  public void loadOriginal(File file, LoadNotify notify) {
    if (file == null) {
      return;
    }
    executor.execute(new BitmapLoaderRunnable(file, notify));
  }

  public void loadScaled(String url, LoadNotify notify) {
    if (url == null)
      return;
    Bitmap bitmap = bitmapCache.get(url);
    if (bitmap == null) {
      executor.execute(new ScaledBitmapLoaderRunnable(url, notify));
    } else {
      notify.onImageLoaded(bitmap, url);
    }
  }

  public void loadThumbnail(String path, LoadNotify notify) {
    Bitmap bitmap = bitmapCache.get(path);
    if (bitmap == null) {
      executor.execute(new VideoThumbnailLoaderRunnable(notify, path));
    } else {
      notify.onImageLoaded(bitmap, path);
    }
  }

  /**
   * Callback used on image loading completion
   */
  public interface LoadNotify {
    LoadNotify EMPTY = new LoadNotify() {
      @Override public void onImageLoaded(Bitmap bitmap, String url) {
      }
    };

    /**
     * Called when image loading completes
     *
     * @param bitmap the loaded bitmap
     * @param url the url in which the request was made. Can be adjusted by the
     * implementation
     */
    void onImageLoaded(Bitmap bitmap, String url);
  }
}
