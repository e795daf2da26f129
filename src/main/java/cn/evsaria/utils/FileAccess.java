/*
 * File helpers around external storage. Relative paths are resolved under it, and the size and
 * delete helpers walk directories recursively.
 */
package cn.evsaria.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

import cn.evsaria.dal.DBManager;

public class FileAccess {
	public static String GetDbFileAbsolutePath() {
		return DBManager.DB_PATH + "/question.db";
	}

	// 相对路径在外部存储之下
	public static File GetFile(String path) {
		File file = new File(path);
		return file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path);
	}

	public static long GetFileLength(String path) {
		return GetFile(path).length();
	}

	// 目录下所有文件的总大小
	public static long GetPathLength(String dir) {
		return GetLength(GetFile(dir));
	}

	private static long GetLength(File file) {
		File[] files = file.listFiles();
		// listFiles returns null for plain files and missing paths, so a file counts its own
		// length and a missing path counts 0.
		if (files == null)
			return file.length();
		long length = 0;
		for (File f : files)
			length += GetLength(f);
		return length;
	}

	// 如 "512B"、"12.3K"、"1.2M"
	public static String GetFileSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.#");
		// E.g. 1536 bytes gives 1.5K and 307,200 bytes gives 300K; exactly 1024 bytes already
		// switches to K.
		if (bytes < 1024)
			return bytes + "B";
		if (bytes < 1024 * 1024)
			return df.format(bytes / 1024.0) + "K";
		return df.format(bytes / 1024.0 / 1024.0) + "M";
	}

	// 删除目录下的全部文件，目录本身保留
	public static void DeleteFile(String path) {
		Delete(GetFile(path), false);
	}

	private static void Delete(File file, boolean self) {
		File[] files = file.listFiles();
		// Children are removed before their directory, because File.delete fails on a non-empty
		// directory.
		if (files != null)
			for (File f : files)
				Delete(f, true);
		// The top-level call passes false, so the given directory itself survives; the result of
		// delete is not checked.
		if (self)
			file.delete();
	}
}
