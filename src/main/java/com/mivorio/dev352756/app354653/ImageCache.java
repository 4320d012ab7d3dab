package com.mivorio.dev352756.app354653;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one cache of images decoded from its assets. A cached image is returned at once; any
 * other is decoded off the main thread, no larger than TextureLimits where those are known, and
 * handed to the request on the main thread.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final Context appContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context appContext) {
		this.appContext = appContext;
		// The budget is an eighth of the heap, counted in bytes through sizeOf.
		drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				// Counts the pixel bytes, so the budget limits memory, not the number of entries.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Every context of one application shares the cache; a different application context
		// replaces it.
		if (instance == null || instance.appContext != appContext) {
			instance = new ImageCache(appContext);
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset, or null after starting to decode it for the request.
	 */
	public BitmapDrawable getDrawable(final String assetPath, final ImageLoadRequest request) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) {
			// Two requests for the same uncached path each start their own decode; the later put
			// replaces the earlier.
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					final BitmapDrawable decoded = decode(assetPath);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// A failed decode is neither cached nor reported, so its request never
							// hears back.
							if (decoded != null) {
								// The cache put and the callback both run on the main thread.
								drawables.put(assetPath, decoded);
								request.onLoaded(decoded);
							}
						}
					});
				}
			});
		}
		return drawable;
	}

	private BitmapDrawable decode(String assetPath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds pass only fills outWidth and outHeight; the asset is opened again for the
			// pixels.
			decodeAsset(assetPath, options);
			options.inSampleSize = 1;
			// Doubles the sample size until both sides fit; a limit of 0 is unknown and limits
			// nothing. At 5000 px wide against 2048: 2 gives 2500, 4 gives 1250, so 4.
			while ((TextureLimits.maxBitmapWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth)
					|| (TextureLimits.maxBitmapHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight)) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decodeAsset(assetPath, options);
			return bitmap != null ? new BitmapDrawable(appContext.getResources(), bitmap) : null;
		} catch (IOException e) {
			Log.w("ImageCache", "Cannot decode " + assetPath, e);
			return null;
		}
	}

	private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
		InputStream input = appContext.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(input, null, options);
		} finally {
			// Closed even when decoding throws.
			input.close();
		}
	}
}
