/*
 * Loads network images into ImageViews through one shared instance whose memory cache is sized to
 * an eighth of the maximum heap. displayImage first checks the cache under a key built from the
 * URL and the requested size. On a miss it starts a new thread that downloads and decodes with
 * load, stores the result, and posts to the main-thread handler to set the bitmap. The view's tag
 * holds the latest key, so a recycled view ignores results from earlier requests.
 */
package talnonix.com.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：后台线程下载，主线程显示，内存缓存
 */
public class ImageManager2 {

	private static ImageManager2 imageManager;

	private final LruCache<String, Bitmap> cache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageManager2() {
		// The limit is in bytes because sizeOf reports each bitmap's byte count; e.g. a 256 MB
		// heap allows 32 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageManager2 from(Context context) {
		if (imageManager == null) {
			imageManager = new ImageManager2();
		}
		return imageManager;
	}

	/**
	 * 显示网络图片
	 *
	 * @param imageView  显示的控件
	 * @param url        图片地址
	 * @param defaultRes 加载中和加载失败时显示的图片，0为不显示
	 * @param isScale    是否按width、height缩小图片
	 * @param width      缩小后的宽
	 * @param height     缩小后的高
	 */
	public void displayImage(final ImageView imageView, final String url, final int defaultRes,
			final boolean isScale, final int width, final int height) {
		// Scaled and unscaled loads of the same URL get different keys, e.g. url#100x80 versus
		// url#.
		final String key = url + "#" + (isScale ? width + "x" + height : "");
		// 列表复用控件时，只显示最后一次请求的图片
		imageView.setTag(key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		new Thread() {
			public void run() {
				final Bitmap loaded = load(url, isScale, width, height);
				if (loaded != null) {
					cache.put(key, loaded);
				}
				// The post happens even when loading fails, but the view changes only if its tag
				// still matches this request.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null && key.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap load(String url, boolean isScale, int width, int height) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (isScale && width > 0 && height > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				int sample = 1;
				// Picks the largest power-of-two sample that keeps both decoded sides at least the
				// target size; e.g. a 1000x800 image with a 200x200 target gives sample 4, which
				// decodes to 250x200.
				while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
