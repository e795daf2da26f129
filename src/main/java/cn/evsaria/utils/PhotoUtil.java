/*
 * Bitmap helpers: decode a photo scaled down toward a target size, save a bitmap as JPEG under
 * evsaria/photo on external storage, and mask a bitmap to rounded corners.
 */
package cn.evsaria.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {
	// 按屏幕大小缩小读取照片
	public static Bitmap createBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only reads the image size into options, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving again would still cover both targets; e.g. a 4000x3000
		// photo for 1000x700 goes to 2, then to 4, and stops because 500 is less than 1000, giving
		// 1000x750. Zero or negative targets keep full size.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	// 保存到外部存储，返回文件路径
	public static String saveToLocal(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "evsaria/photo");
		dir.mkdirs();
		// Named by the current milliseconds, so two saves within the same millisecond write to the
		// same file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 圆角图片
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null)
			return null;
		// ARGB_8888 gives the output an alpha channel, so the cut corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the photo's pixels
		// only where the mask is opaque and leaves the corners transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
