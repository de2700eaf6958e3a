/*
 * Creates the single sample table used by each sensor database, at schema version 1.
 */
package dd.ff.aa.libs.a.sensor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SensorDbHelper extends SQLiteOpenHelper
{
	private String dbName;

	static final String TN_SENSOR = "sv";

	static final String CN_SENSOR_GT = "gt", CN_SENSOR_VA = "v0", CN_SENSOR_VB = "v1", CN_SENSOR_VC = "v2",
			CN_SENSOR_VD = "v3", CN_SENSOR_VE = "v4", CN_SENSOR_VF = "v5";

	SensorDbHelper( Context ctx, String name )
	{
		super( ctx, name, null, 1 );
		this.dbName = name;
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		StringBuilder sb = new StringBuilder();
		// The format fills in the table name, then the seven column names in order; gt, the
		// timestamp, is the primary key and every column is varchar.
		sb.append( "create table if not exists %s (%s varchar primary key, %s varchar, %s varchar, %s varchar, %s varchar, %s varchar, %s varchar);" );
		String create = sb.toString();
		db.execSQL( String.format( create, TN_SENSOR, CN_SENSOR_GT, CN_SENSOR_VA, CN_SENSOR_VB, CN_SENSOR_VC, CN_SENSOR_VD, CN_SENSOR_VE, CN_SENSOR_VF ) );
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// drop and recreate the table
		String drop = "drop table if exists %s";
		// Any version change drops the table, losing all stored samples.
		db.execSQL( String.format( drop, TN_SENSOR ) );
		onCreate( db );
	}
}
