package dd.ff.aa.libs.adsbase.permission;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import dd.ff.aa.libs.common.secure.StringCodec;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.support.crypto.Crypto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores one encrypted row per package in a single SQLite table. All access is serialized on one
 * shared monitor, and the database is opened and closed on every call.
 */
public class ExpDao {

	private static ExpDbHelper	dbHelper	= null;

	private static ExpDao		instance	= null;

	private ExpDao(Context context) {

		if (context == null) {
			throw new NullPointerException("Context must not be null");
		} else {
			// The helper is static and built from the application context, so the singleton does
			// not hold on to an activity.
			dbHelper = new ExpDbHelper(context
					.getApplicationContext());
		}
	}

	/**
	 * Lazily creates the process-wide instance. A null context throws only on the first call;
	 * later calls return the existing instance whatever context is passed.
	 */
	synchronized public static ExpDao getInstance(Context context) {

		if (null == instance) {

			instance = new ExpDao(context);

		}

		return instance;

	}

	private boolean isDatabaseOpen(SQLiteDatabase database) {

		if (database == null) {

			return false;

		} else {

			return database.isOpen();

		}
	}

	/**
	 * Close failures are swallowed so that cleanup in a finally block cannot replace the method's
	 * result.
	 */
	private void closeCursor(Cursor cursor) {

		try {

			if (cursor != null)
				cursor.close();

		} catch (Throwable e) {

		}
	}

	private void closeDatabase(SQLiteDatabase database) {

		try {

			if (isDatabaseOpen(database))
				database.close();

		} catch (Throwable e) {

		}
	}

	/**
	 * Text columns are stored encrypted. Lookups by package name encrypt the argument and compare
	 * it with the stored value, so this only matches rows if encryption of the same input always
	 * gives the same output.
	 */
	private String encrypt(String string) {

		try {

			return Crypto.encrypt(StringCodec.toBytes(string),
					"android");

		} catch (UnsupportedEncodingException e) {

			// If the byte conversion fails, the fallback value is stored instead of ciphertext.
			return StringUtils.fallback(string);

		}
	}

	private String decrypt(String string) {

		try {

			return Crypto.decrypt(StringCodec.toBytes(string),
					"android");

		} catch (UnsupportedEncodingException e) {

			return StringUtils.fallback(string);

		}
	}

	/**
	 * 
	 * 添加应用程序<br/>
	 * <strong>原子性。<strong>
	 * 
	 * @param info
	 *            待添加的应用程序信息
	 * @return true添加成功, false添加失败
	 */
	public boolean insert(ExpModel info) {

		if (info == null || StringUtils.isEmpty(info.getPkgName())) {
			return false;
		}

		// Every method locks on this string literal. Literals are interned, so all methods, and
		// any other code locking on the same literal, share one monitor.
		synchronized ("lock") {

			SQLiteDatabase database = null;

			try {

				database = dbHelper.getWritableDatabase();

				if (!isDatabaseOpen(database))
					return false;

				ContentValues cv = new ContentValues();

				cv.put(ExpDbHelper.PKG_NAME,
						encrypt(info.getPkgName()));

				cv.put(ExpDbHelper.WAD_ID,
						encrypt(info.getWadid()));

				cv.put(ExpDbHelper.APP_NAME,
						encrypt(info.getAppName()));

				// The two times are stored as decimal strings in varchar columns; readModel parses
				// them back with Long.valueOf.
				cv.put(ExpDbHelper.INSTALL_TIME,
						String.valueOf(info.getInstalledTime()));

				cv.put(ExpDbHelper.LAST_OPEN_TIME,
						String.valueOf(info.getLastOpenTime()));

				cv.put(ExpDbHelper.RUNNING_STATUS,
						info.getRunningStatus());

				cv.put(ExpDbHelper.EXP_TIME, info.getExpTime());

				cv.put(ExpDbHelper.EXP_TIPS, encrypt(info.getNotEnoughTips()));

				cv.put(ExpDbHelper.SIGN_IN_ACTION, info.getSigninAction());

				long result = -1;

				try {

					// Any insert failure is turned into a -1 result, which makes the method return
					// false.
					result = database.insertOrThrow(
							ExpDbHelper.tableName, null, cv);

				} catch (Throwable e) {

				}

				if (-1 == result)
					return false;
				else
					return true;

			} catch (Throwable th) {

			} finally {

				closeDatabase(database);

			}

		}

		return false;
	}

	/**
	 * 
	 * 更新应用程序数据
	 * 
	 */
	public boolean update(ExpModel info) {

		if (info == null || StringUtils.isEmpty(info.getPkgName()))
			return false;

		synchronized ("lock") {

			SQLiteDatabase database = null;

			try {

				database = dbHelper.getWritableDatabase();

				if (!isDatabaseOpen(database))
					return false;

				ContentValues cv = new ContentValues();

				if (info.getInstalledTime() != 0)
					cv.put(ExpDbHelper.INSTALL_TIME,
							String.valueOf(info.getInstalledTime()));

				if (info.getLastOpenTime() != 0)
					cv.put(ExpDbHelper.LAST_OPEN_TIME,
							String.valueOf(info.getLastOpenTime()));

				// Only a sign-in value of 1 is written, so a value of 0 cannot reset a record that
				// was already signed in.
				if (info.getSigninAction() == 1) // 防止覆盖成未签到状态
					cv.put(ExpDbHelper.SIGN_IN_ACTION, info.getSigninAction());

				if (info.getExpTime() != 0)
					cv.put(ExpDbHelper.EXP_TIME, info.getExpTime());

				if (!StringUtils.isEmpty(info
						.getNotEnoughTips()))
					cv.put(ExpDbHelper.EXP_TIPS,
							encrypt(info.getNotEnoughTips()));

				cv.put(ExpDbHelper.RUNNING_STATUS,
						info.getRunningStatus());

				int result = database.update(
						ExpDbHelper.tableName,
						cv,
						ExpDbHelper.PKG_NAME
								+ "=?",
						new String[] { encrypt(info
								.getPkgName()) });

				// Returns false when no row matches the encrypted package name, or when any error
				// is swallowed.
				if (0 == result)
					return false;
				else
					return true;

			} catch (Throwable e) {

			} finally {

				closeDatabase(database);

			}
		}

		return false;
	}

	/**
	 * 
	 * 重置运行状态
	 * 
	 */
	public void resetRunningStatus() {

		synchronized ("lock") {

			SQLiteDatabase database = null;

			try {

				database = dbHelper.getWritableDatabase();

				if (!isDatabaseOpen(database))
					return;

				ContentValues cv = new ContentValues();

				cv.put(ExpDbHelper.RUNNING_STATUS, 0);

				database.update(ExpDbHelper.tableName, cv, null, null);

			} catch (Throwable e) {

			} finally {

				closeDatabase(database);

			}
		}

	}

	// 删除该应用程序对应的记录
	public boolean delete(ExpModel info) {

		if (info == null)
			return false;

		return delete(info.getPkgName());
	}

	public boolean delete(String pkgName) {

		if (StringUtils.isEmpty(pkgName))
			return false;

		synchronized ("lock") {

			SQLiteDatabase database = null;

			try {

				database = dbHelper.getWritableDatabase();

				if (!isDatabaseOpen(database))
					return false;

				int result = database.delete(ExpDbHelper.tableName,
						ExpDbHelper.PKG_NAME + "=?",
						new String[] { encrypt(pkgName) });

				if (0 == result)
					return false;
				else
					return true;

			} catch (SQLException e) {

			} finally {

				closeDatabase(database);

			}
		}

		return false;
	}

	public boolean deleteAll() {
		synchronized ("lock") {

			SQLiteDatabase database = null;

			try {

				database = dbHelper.getWritableDatabase();

				if (!isDatabaseOpen(database))
					return false;

				int result = database.delete(ExpDbHelper.tableName, null, null);

				if (0 == result)
					return false;
				else
					return true;

			} catch (SQLException e) {

			} finally {

				closeDatabase(database);

			}
		}

		return false;
	}

	/**
	 * Returns null rather than an empty list when the table is empty or cannot be read. Rows that
	 * fail to convert are skipped.
	 */
	public List queryAll() {
		synchronized ("lock") {

			SQLiteDatabase database = null;
			Cursor cursor = null;

			try {

				database = dbHelper.getReadableDatabase();

				if (!isDatabaseOpen(database))
					return null;

				cursor = database.rawQuery("select * from " + ExpDbHelper.tableName, null);

				if (cursor == null || 0 == cursor.getCount())
					return null;

				List list = new ArrayList();

				while (cursor.moveToNext()) {

					try {

						// readModel returns null on a bad row instead of throwing, so null entries
						// can end up in the list.
						list.add(readModel(cursor));

					} catch (Throwable e) {

						continue;
					}
				}

				return list;

			} catch (Exception e) {

			} finally {

				closeCursor(cursor);

				closeDatabase(database);

			}
		}

		return null;
	}

	/**
	 * Returns the first row matching the encrypted package name, or null if there is none or an
	 * error occurs.
	 */
	public ExpModel queryByPackage(String pkgName) {

		synchronized ("lock") {

			SQLiteDatabase database = null;

			Cursor cursor = null;

			try {

				database = dbHelper.getReadableDatabase();

				if (!isDatabaseOpen(database))
					return null;

				cursor = database.query(ExpDbHelper.tableName, null,
						ExpDbHelper.PKG_NAME + "=?", new String[] { encrypt(pkgName) }, null, null,
						null, null);
				if (0 == cursor.getCount())
					return null;

				if (cursor.moveToNext())
					return readModel(cursor);
				else
					return null;

			} catch (Exception e) {

			} finally {

				closeCursor(cursor);

				closeDatabase(database);

			}
		}

		return null;

	}

	/**
	 * Returns the first row whose running status is 1. If several rows are marked running, which
	 * one comes first is not defined.
	 */
	public ExpModel queryRunning() {

		SQLiteDatabase database = null;

		Cursor cursor = null;

		synchronized ("lock") {

			try {

				database = dbHelper.getReadableDatabase();

				if (!isDatabaseOpen(database))
					return null;

				cursor = database.query(ExpDbHelper.tableName, null,
						ExpDbHelper.RUNNING_STATUS + "=?", new String[] { "1" }, null, null, null,
						null);

				if (0 == cursor.getCount())
					return null;

				if (cursor.moveToNext())
					return readModel(cursor);
				else
					return null;

			} catch (Exception e) {

			} finally {

				closeCursor(cursor);

				closeDatabase(database);

			}
		}

		return null;

	}

	/**
	 * Any missing column, bad number or decryption error makes the whole row convert to null.
	 */
	private ExpModel readModel(Cursor cursor) {

		if (cursor == null)
			return null;

		try {

			ExpModel info = new ExpModel();

			info.setPkgName(decrypt(cursor.getString(cursor
					.getColumnIndex(ExpDbHelper.PKG_NAME))));

			info.setWadid(decrypt(cursor.getString(cursor
					.getColumnIndex(ExpDbHelper.WAD_ID))));
			

			info.setAppName(decrypt(cursor.getString(cursor
					.getColumnIndex(ExpDbHelper.APP_NAME))));

			info.setInstalledTime(Long.valueOf(cursor.getString(cursor
					.getColumnIndex(ExpDbHelper.INSTALL_TIME))));

			info.setLastOpenTime(Long.valueOf(cursor.getString(cursor
					.getColumnIndex(ExpDbHelper.LAST_OPEN_TIME))));

			info.setRunningStatus(cursor.getInt(cursor
					.getColumnIndex(ExpDbHelper.RUNNING_STATUS)));

			info.setExpTime(cursor.getLong(cursor
					.getColumnIndex(ExpDbHelper.EXP_TIME)));

			info.setNotEnoughTips(decrypt(cursor.getString(cursor
					.getColumnIndex(ExpDbHelper.EXP_TIPS))));

			info.setSigninAction(cursor.getInt(cursor
					.getColumnIndex(ExpDbHelper.SIGN_IN_ACTION)));

			return info;

		} catch (Throwable e) {

			return null;

		}

	}

}
