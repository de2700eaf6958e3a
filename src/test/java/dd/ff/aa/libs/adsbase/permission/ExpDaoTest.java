package dd.ff.aa.libs.adsbase.permission;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpDaoTest {

	private final Context	context	= RuntimeEnvironment.getApplication();

	private ExpDao			dao;

	@Before
	public void setUp() {
		dao = ExpDao.getInstance(context);
		// Rows left by earlier tests would break the insert and queryRunning checks, so every test
		// starts from an empty table.
		dao.deleteAll();
	}

	@Test
	public void insertStoresOneEncryptedRowPerApp() {
		ExpModel info = ExpTestApps.model(60000L, "再玩一会儿");
		info.setLastOpenTime(2000L);
		info.setRunningStatus(1);
		assertTrue(dao.insert(info));
		// A second insert for the same package is refused, so the table keeps one row per app.
		assertFalse(dao.insert(info));

		assertEquals(info.toString(), dao.queryByPackage(ExpTestApps.PKG).toString());
		assertEquals(ExpTestApps.PKG, dao.queryRunning().getPkgName());
		assertNull(dao.queryByPackage("com.example.other"));

		SQLiteDatabase db = new ExpDbHelper(context).getReadableDatabase();
		Cursor cursor = db.query(ExpDbHelper.tableName, null, null, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String stored = cursor.getString(i);
			// No stored column may hold the plain package, app name or ad id ("example", "小",
			// "ad-"), so a field written without encryption fails here.
			assertFalse(stored, stored.contains("example") || stored.contains("小") || stored.contains("ad-"));
		}
		cursor.close();
		db.close();
	}

	@Test
	public void updateWritesOnlyGivenFieldsAndRunningStatus() {
		dao.insert(ExpTestApps.model(60000L, "再玩一会儿"));

		ExpModel change = new ExpModel();
		change.setPkgName(ExpTestApps.PKG);
		change.setLastOpenTime(3000L);
		change.setSigninAction(1);
		change.setRunningStatus(1);
		assertTrue(dao.update(change));
		ExpModel read = dao.queryRunning();
		// Fields the change leaves unset keep their inserted values: 1000 is the installed time
		// set by ExpTestApps.model.
		assertEquals(1000L, read.getInstalledTime());
		assertEquals(3000L, read.getLastOpenTime());
		assertEquals("再玩一会儿", read.getNotEnoughTips());
		assertEquals(1, read.getSigninAction());

		// sign-in 0 does not overwrite 1; the running status is always written
		change.setSigninAction(0);
		change.setRunningStatus(0);
		assertTrue(dao.update(change));
		assertEquals(1, dao.queryByPackage(ExpTestApps.PKG).getSigninAction());
		assertNull(dao.queryRunning());

		change.setRunningStatus(1);
		dao.update(change);
		dao.resetRunningStatus();
		assertNull(dao.queryRunning());

		assertTrue(dao.delete(ExpTestApps.PKG));
		assertNull(dao.queryByPackage(ExpTestApps.PKG));
		// Once the row is deleted, updating that package returns false.
		assertFalse(dao.update(change));
	}
}
