/*
 * Loads a bitmap for an ImageView from a url. A cached copy is returned at once; otherwise a new
 * thread downloads the image and posts the result back to the main looper. Both the cache write
 * and the view update run in that posted runnable, so they always happen on the main thread.
 */
package com.brisaria.hbsongshui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 网络图片异步加载，带内存缓存；结果只设置给tag仍是该url的ImageView */
public class AsyncImageLoader {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The budget is one eighth of the heap limit in bytes, so a 64 MB limit gives 8 MB; sizeOf
	 * counts each bitmap by its byte count, so both sides use the same unit.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * The context is accepted but not stored.
	 */
	public AsyncImageLoader(Context context) {
	}

	/** 有缓存时直接返回，否则后台加载并返回null */
	public Bitmap loadImage(final ImageView imageView, final String url) {
		// Repeated calls for a url that is not yet cached each start their own thread and
		// download.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// A failed or undecodable download leaves both the cache and the view unchanged.
				if (loaded == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The bitmap is cached even when the view has moved on to another url, so
						// a later call for this url returns it at once.
						cache.put(url, loaded);
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
		return null;
	}

	/**
	 * Connect and read each time out after ten seconds; any IOException, including the one
	 * getInputStream throws for an HTTP error status, returns null.
	 */
	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Runs even when decoding throws, so the stream is closed and the connection
				// released.
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
