/*
 * Checks that DBManager builds question.db on the first open and keeps an existing file on later
 * opens. The file is deleted and opened once through the manager. Its tables are then counted, and
 * a UserInfo row is added as a mark. A second open follows, and the test looks for the mark.
 */
package cn.evsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evsaria.dal.DBManager;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** question.db is built from the shipped script the first time, and kept after that. */
public class DBManagerTest extends AppTest {

	@Test
	public void firstOpenBuildsTheBanksAndLaterOpensKeepTheFile() {
		DBManager manager = new DBManager(RuntimeEnvironment.getApplication());
		File file = new File(DBManager.DB_PATH + "/question.db");
		// Deleting the file first forces the build path, even when an earlier test already made
		// it.
		file.delete();
		manager.openDatabase();
		manager.closeDatabase();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		assertEquals(350, count(db, "select count(*) from City"));
		assertTrue(count(db, "select count(*) from R6_TiMuLieBiao") >= 100);
		assertTrue(count(db, "select count(*) from R6_TiMuLieBiaoThree") >= 50);
		db.execSQL("insert into UserInfo(si_Name) values(?)", new Object[] { "kept" });
		db.close();

		manager.openDatabase();
		manager.closeDatabase();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The single inserted row is still there, which shows that the second open reused the file
		// and did not replace it.
		assertEquals(1, count(db, "select count(*) from UserInfo"));
		db.close();
	}

	private static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
