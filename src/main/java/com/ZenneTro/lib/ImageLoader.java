package com.ZenneTro.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ZenneTro.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from their URL. Each is downloaded once on a background thread and kept in memory;
 * until it is there, and when there is no URL or the download fails, the view shows a placeholder.
 */
public class ImageLoader
{
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory()
	{
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	/** The URL each view is waiting for, so a recycled row never shows an older row's image. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context)
	{
	}

	public void DisplayImage(final String url, final ImageView imageView)
	{
		imageViews.put(imageView, String.valueOf(url));
		Bitmap bitmap = url == null ? null : cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.image_placeholder);
		if (url == null)
			return;
		executor.submit(new Runnable()
		{
			public void run()
			{
				final Bitmap downloaded = download(url);
				if (downloaded == null)
					return;
				cache.put(url, downloaded);
				handler.post(new Runnable()
				{
					public void run()
					{
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(downloaded);
					}
				});
			}
		});
	}

	private static Bitmap download(String url)
	{
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
