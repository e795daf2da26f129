/*
 * Miscellaneous helpers: date parsing, the server base address, and JPEG/Base64 conversion of
 * bitmaps.
 */
package cn.evsaria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	// 如 2014-03-01T08:30:00，其后的毫秒、时区被忽略
	public static Date ParseUTCDate(String str) throws ParseException {
		// Reads the time in the device's default time zone, not UTC.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(str);
	}

	// 问问服务器地址
	public static String NetWorkSwitch(Context context) {
		return "http://mobile.askserver.example/AndroidServer";
	}

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// DEFAULT inserts line breaks every 76 characters, and convertStringToBitmap decodes with
		// the same flag.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static Bitmap convertStringToBitmap(String str) {
		byte[] data = Base64.decode(str, Base64.DEFAULT);
		// Returns null when the bytes are not an image; text that is not valid Base64 throws
		// IllegalArgumentException.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
