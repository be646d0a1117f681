/*
 * Builds one Volley ImageLoader backed by its own request queue and an LRU bitmap cache keyed by
 * URL. getInstance creates it on first use, and every later caller gets the same loader.
 */
package app.common.sdk.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley image loader for the app, with a small in-memory bitmap cache, for the screens'
 * NetworkImageViews.
 */
public class ImageLoaders {

    private static ImageLoaders instance;

    private final ImageLoader imageLoader;

    private ImageLoaders(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        // The limit is counted in bytes because sizeOf returns each bitmap's byte count: a 512 by
        // 512 ARGB_8888 bitmap takes 1 MiB, so four fit before the least recently used one is
        // dropped.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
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

    public static synchronized ImageLoaders getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaders(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
