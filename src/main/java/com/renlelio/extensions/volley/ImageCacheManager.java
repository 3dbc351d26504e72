/*
 * Lazily creates one shared instance whose ImageLoader stays null until init runs. init takes
 * RequestManager's queue, so RequestManager.init must have run first.
 */
package com.renlelio.extensions.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Keeps the ImageLoader that Utils.loadImageView hands to NetworkImageViews, backed by an
 * in-memory cache of the given size in bytes over RequestManager's queue.
 */
public class ImageCacheManager {

	public enum CacheType {
		MEMORY
	}

	private static ImageCacheManager instance;
	private ImageLoader imageLoader;

	/**
	 * The first call creates the instance and every later call returns that same one.
	 */
	public static ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	public void init(Context context, String uniqueName, int cacheSize,
			CompressFormat compressFormat, int quality, CacheType type) {
		imageLoader = new ImageLoader(RequestManager.getRequestQueue(), new BitmapLruImageCache(cacheSize));
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	private static class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageCache {

		BitmapLruImageCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Entries are weighed by their byte count. For example, a 100 by 100 bitmap at 4 bytes
			// a pixel counts 40000 against maxSize, and the least recently used bitmaps are
			// evicted once the total passes it.
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
