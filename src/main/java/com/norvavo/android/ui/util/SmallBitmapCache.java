package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails and avatars, keyed by path or URL. The size is counted in
 * bytes of bitmap data; the least recently used entries go first once it is exceeded.
 */
public class SmallBitmapCache extends LruCache<String, Bitmap> {

    public SmallBitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
