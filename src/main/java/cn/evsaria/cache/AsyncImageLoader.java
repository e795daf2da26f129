package cn.evsaria.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import cn.evsaria.utils.AppUtil;

/**
 * Image loader: memory cache, then the file cache, then a download on a background thread. A
 * cached image is returned at once; otherwise null is returned and the callback runs later on the
 * UI thread with the same tag (and a null drawable when the download failed).
 */
public class AsyncImageLoader {
	/**
	 * Static, so all loaders share one memory cache. Soft references let the garbage collector
	 * drop bitmaps when memory runs low. Every access locks on the map.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String tag);
	}

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	// 头像
	public Drawable loadDrawable(ImageCacher.EnumImageType type, String tag, ImageCallback callback) {
		return load(type, tag, callback);
	}

	// 问答、题目图片
	public Drawable loadTiMuDrawable(ImageCacher.EnumImageType type, String tag, ImageCallback callback) {
		return load(type, tag, callback);
	}

	private Drawable load(ImageCacher.EnumImageType type, final String tag, final ImageCallback callback) {
		Bitmap bitmap = null;
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(tag);
			if (ref != null)
				bitmap = ref.get();
		}
		// The file cache is read only after a memory miss, and it is decoded on the calling
		// thread.
		final File file = ImageCacher.GetImageFile(context, type, tag);
		if (bitmap == null && file.exists())
			bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null)
			return toDrawable(tag, bitmap);

		// Every miss starts its own thread, so two misses for one tag both download.
		new Thread() {
			@Override
			public void run() {
				byte[] data = AppUtil.getImage(tag);
				Bitmap bitmap = null;
				if (data != null) {
					// The downloaded bytes are written to the file cache whether or not they
					// decode.
					ImageCacher.Save(file, data);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				final Drawable drawable = bitmap == null ? null : toDrawable(tag, bitmap);
				// Posted to the main looper so the callback can touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, tag);
					}
				});
			}
		}.start();
		return null;
	}

	private Drawable toDrawable(String tag, Bitmap bitmap) {
		synchronized (imageCache) {
			imageCache.put(tag, new SoftReference<Bitmap>(bitmap));
		}
		// Each call wraps the bitmap in a new drawable; the cache keeps only the bitmap.
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
