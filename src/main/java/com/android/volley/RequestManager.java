package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue and its two image loaders (one keeps bitmaps in memory, one never
 * does, for images that change under the same URL). BaseApplication.onCreate calls init.
 */
public final class RequestManager {

	private static RequestQueue mRequestQueue;

	public static ImageLoader IMAGELOADER;

	public static ImageLoader IMAGELOADER_NOCACHE;

	private RequestManager() {
	}

	public static synchronized void init(Context context) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		IMAGELOADER = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		IMAGELOADER_NOCACHE = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return null;
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
			}
		});
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestManager.init(context) was not called");
		}
		return mRequestQueue;
	}
}
