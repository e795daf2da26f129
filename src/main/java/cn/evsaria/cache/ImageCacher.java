/*
 * Maps an image URL and category to a file in the image cache directory and writes downloaded
 * bytes there. Files sit in a subdirectory named after the enum constant, so Avatar, Ask and TiMu
 * images are kept apart.
 */
package cn.evsaria.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.evsaria.R;
import cn.evsaria.utils.FileAccess;

public class ImageCacher {
	public enum EnumImageType {
		Avatar, Ask, TiMu
	}

	// 缓存文件：{app_images_location_path}/{类型}/{地址中非字母数字换成_}
	static File GetImageFile(Context context, EnumImageType type, String url) {
		File dir = new File(FileAccess.GetFile(context.getString(R.string.app_images_location_path)),
				type.name());
		return new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	static void Save(File file, byte[] data) {
		try {
			// The type directory is created on first save; an IOException is only printed and is
			// not passed to the caller.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
