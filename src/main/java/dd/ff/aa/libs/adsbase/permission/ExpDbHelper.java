package dd.ff.aa.libs.adsbase.permission;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.support.device.DeviceInfo;

/**
 * Database file name and table name are built at runtime. The file name is a digest of the package
 * name plus a suffix, so each host app gets its own file.
 */
class ExpDbHelper extends SQLiteOpenHelper {

	final static String tableName = "d4".trim() + "fI".trim()
			+ "98".trim() + "p";

	/** app的包名 **/
	final static String PKG_NAME = "a";

	/** app的名字 **/
	final static String APP_NAME = "b";

	/** 广告的id **/
	final static String WAD_ID = "c";
	
	final static String INSTALL_TIME = "d";

	final static String LAST_OPEN_TIME = "e";
	
	final static String RUNNING_STATUS = "f";

	final static String EXP_TIME = "g";

	final static String SIGN_IN_ACTION = "h";

	final static String EXP_TIPS = "i";

	ExpDbHelper(Context context) {
		// Schema version 8. Raising it runs onUpgrade, which discards all stored rows.
		super(context, buildDbName(context), null, 8);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder builder = new StringBuilder();

		builder.append("create table if not exists ").append(tableName);

		builder.append("(");
		
		// The package name is the primary key, which enforces one row per package. The trailing
		// numbers are column positions in creation order.
		builder.append(PKG_NAME).append(" varchar primary key, ");		//0

		builder.append(APP_NAME).append(" varchar, ");					//1

		builder.append(WAD_ID).append(" varchar, ");					//2
		
		builder.append(INSTALL_TIME).append(" varchar, ");				//3

		builder.append(LAST_OPEN_TIME).append(" varchar, ");			//4
		
		builder.append(RUNNING_STATUS).append(" integer, ");			//5
		
		builder.append(EXP_TIME).append(" integer, ");					//6

		builder.append(SIGN_IN_ACTION).append(" integer, ");			//7
		
		builder.append(EXP_TIPS).append(" varchar");					//8

		builder.append(");");

		db.execSQL(builder.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// An upgrade drops and recreates the table, so stored data is not migrated.
		db.execSQL("drop table if exists " + tableName);

		onCreate(db);
	}

	private static String buildDbName(Context context) {

		String pkgName = DeviceInfo.getPackageName(context);
		String suffix = "a3".trim() + "Gd".trim()
				+ "7f".trim() + "se";

		return FileVerifier.digest(pkgName + suffix);
	}

}
