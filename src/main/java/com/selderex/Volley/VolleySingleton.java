/*
 * Keeps one ImageLoader for the whole process, with bitmaps cached in memory by URL.
 */
package com.selderex.Volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * One image loader over the app's request queue, with a small memory cache.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final ImageLoader imageLoader;

    private VolleySingleton(RequestQueue queue) {
        // LruCache's default sizeOf counts entries, so this holds 20 bitmaps whatever their byte
        // size.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Only the first call's queue is used; later calls return the same loader whatever queue they
     * pass.
     */
    public static VolleySingleton getVolleySingleton(RequestQueue queue) {
        if (instance == null) {
            instance = new VolleySingleton(queue);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
