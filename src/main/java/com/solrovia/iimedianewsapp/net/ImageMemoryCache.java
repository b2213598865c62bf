/*
 * Keeps decoded bitmaps in one process-wide LRU map so Volley's ImageLoader can reuse them by key
 * instead of decoding them again. getInstance builds the single instance on its first call, and
 * every caller shares the static map.
 */
package com.solrovia.iimedianewsapp.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存 内存缓存类 Volley APP级别缓存(单列)
 */
public class ImageMemoryCache implements ImageLoader.ImageCache {
    private static LruCache<String, Bitmap> cache;    //LRU缓存(最少最近使用原则)
    private static ImageMemoryCache instance;

    private ImageMemoryCache() {
        // The budget is in bytes. The heap limit is cast to int and then divided, so a 256 MiB
        // heap gives a 16 MiB cache. sizeOf below must report bytes for the two to match.
        int maxCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        cache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return sizeOfBitmap(key, bitmap);
            }

            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                // Row stride times height gives the pixel buffer size; for example, 100 rows of
                // 400 bytes count 40000 toward the budget.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static ImageMemoryCache getInstance() {
        if (instance == null) {
            instance = new ImageMemoryCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // An entry already stored under the key is kept and the new bitmap is dropped, so a repeat
        // put never replaces a cached image. The lookup still marks the existing entry as recently
        // used.
        if (getBitmap(key) == null) {
            cache.put(key, bitmap);
        }
    }
}
