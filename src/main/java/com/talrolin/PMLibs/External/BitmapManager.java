/*
 * Serves every ImageView from one enum instance that owns a URL-keyed cache and a three-thread
 * download pool. loadBitmap answers from the cache at once. Otherwise it shows the placeholder,
 * downloads and scales the image on the pool, stores it, and posts it back to the main looper,
 * where it is set only if the view's tag matches. Callers must therefore set the tag to the URL
 * before calling.
 */
package com.talrolin.PMLibs.External;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images into ImageViews. The view shows the placeholder until its image has been
 * downloaded off the UI thread, scaled and cached by URL. The image is set only while the view's
 * tag still equals the URL, since list rows are recycled for other URLs.
 */
public enum BitmapManager {
	INSTANCE;

	/**
	 * Synchronized because pool threads write to it while the UI thread reads it. The key is the
	 * URL alone, so a later call asking for another size gets the bitmap scaled for the first
	 * call.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private Bitmap placeholder;

	public void setPlaceholder(Bitmap bmp) {
		placeholder = bmp;
	}

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(placeholder);
		// A null or empty URL ends with the placeholder shown and nothing queued.
		if (url == null || url.length() == 0) {
			return;
		}
		pool.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = downloadBitmap(url, width, height);
				// A failed download caches nothing, so the next call for this URL tries again.
				if (bmp == null) {
					return;
				}
				cache.put(url, bmp);
				// Views may only be changed on the main thread, so the result is posted there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// A recycled view now tagged with another URL is left alone, but the
						// bitmap stays cached for the next call with this URL.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				Bitmap bmp = BitmapFactory.decodeStream(in);
				// A width or height of zero or less keeps the decoded size.
				if (bmp != null && width > 0 && height > 0) {
					bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
				}
				return bmp;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
