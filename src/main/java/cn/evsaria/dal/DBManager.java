/*
 * Creates the question database on the first open by running the SQL script from the assets inside
 * one transaction on a temporary file, which is renamed into place only after every statement
 * succeeds. Later calls reuse one cached handle until closeDatabase clears it.
 */
package cn.evsaria.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地题库 question.db：第一次打开时（文件不存在）执行 assets 里的 question.sql 建表并写入数据。
 * 调用者之后自己用 DB_PATH + "/question.db" 打开数据库。
 */
public class DBManager {

	public static final String DB_NAME = "question.db";
	public static final String SQL_ASSET = "question.sql";
	// 数据库所在目录（结尾不带 "/"），构造时换成本应用的 databases 目录
	public static String DB_PATH = "/data/data/cn.evsaria/databases";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		// getDatabasePath gives this app's real databases directory; its parent replaces the
		// hard-coded default.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	public SQLiteDatabase openDatabase() {
		File file = new File(DB_PATH, DB_NAME);
		if (!file.exists()) {
			// 先写到临时文件，全部执行成功后再改名，别人不会打开到一半的库
			File temp = new File(DB_PATH, DB_NAME + ".tmp");
			temp.getParentFile().mkdirs();
			// Any temporary file left by an earlier failed build is deleted first, so the script
			// always runs on an empty database.
			temp.delete();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(temp, null);
			db.beginTransaction();
			try {
				// 脚本里每条语句都以行尾的 ";" 结束
				for (String sql : ReadScript().split(";\n")) {
					// Blank pieces, such as the text after the final separator, are skipped.
					if (sql.trim().length() > 0) {
						db.execSQL(sql);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				// When a statement throws, the transaction ends without success and the exception
				// propagates before the rename, so question.db is never created from a partial
				// build.
				db.endTransaction();
				db.close();
			}
			temp.renameTo(file);
		}
		// The handle is opened once and reused; after closeDatabase the next call opens a new one.
		if (database == null) {
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private String ReadScript() {
		try {
			InputStream in = context.getAssets().open(SQL_ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole script is read into memory and decoded as UTF-8; an IOException becomes an
			// unchecked RuntimeException.
			return out.toString("UTF-8").replace("\r\n", "\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
