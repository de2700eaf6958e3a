/*
 * Keeps timestamped sensor samples in one SQLite table reached through a SensorDbHelper, with one
 * subclass singleton per sensor database. insert, clear and loadAll each lock on the store
 * instance, open the database, do their work and close it again in a finally block, so no
 * connection is held between calls. Failures become false or null instead of being thrown, except
 * non-SQL errors in clear.
 */
package dd.ff.aa.libs.a.sensor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for store operations.
 * 
 */
abstract class BaseStore
{
	private SensorDbHelper dbHelper;

	BaseStore( Context ctx, SensorDbHelper dbHelper )
	{
		// A null context fails construction at once; only dbHelper is kept.
		if ( ctx == null )
		{
			throw new NullPointerException( "Context must not be null" );
		}
		this.dbHelper = dbHelper;
	}

	private boolean isUsable( SQLiteDatabase db )
	{
		return db == null ? false : db.isOpen();
	}

	private void closeCursor( Cursor c )
	{
		try
		{
			if ( c != null )
			{
				c.close();
			}
		}
		catch ( Throwable t )
		{
		}
	}

	private void closeDatabase( SQLiteDatabase db )
	{
		try
		{
			if ( isUsable( db ) )
			{
				db.close();
			}
		}
		catch ( Throwable t )
		{
		}
	}

	/**
	 * Returns true only when a row id comes back. Because gt is the primary key, a second sample
	 * with the same millisecond timestamp in the same database makes insertOrThrow throw, which is
	 * swallowed, leaving -1 and a false result.
	 */
	boolean insert( SensorSample ss )
	{
		if ( ss == null )
		{
			return false;
		}
		synchronized ( this )
		{
			SQLiteDatabase db = null;
			try
			{
				boolean inserted = false;
				db = dbHelper.getWritableDatabase();
				if ( isUsable( db ) )
				{
					// values to insert
					ContentValues cv = new ContentValues();
					cv.put( SensorDbHelper.CN_SENSOR_GT, ss.timestamp );
					cv.put( SensorDbHelper.CN_SENSOR_VA, ss.x );
					cv.put( SensorDbHelper.CN_SENSOR_VB, ss.y );
					cv.put( SensorDbHelper.CN_SENSOR_VC, ss.z );
					cv.put( SensorDbHelper.CN_SENSOR_VD, ss.valueD );
					cv.put( SensorDbHelper.CN_SENSOR_VE, ss.valueE );
					cv.put( SensorDbHelper.CN_SENSOR_VF, ss.valueF );
					// do the insert
					long insertRowId = -1;
					try
					{
						insertRowId = db.insertOrThrow( SensorDbHelper.TN_SENSOR, null, cv );
					}
					catch ( Throwable t )
					{
					}
					if ( -1 != insertRowId )
					{
						inserted = true;
					}
				}
				return inserted;
			}
			catch ( Throwable t )
			{
				return false;
			}
			finally
			{
				closeDatabase( db );
			}
		}
	}

	/**
	 * Reports whether any row was deleted: an already empty table gives false, as does an
	 * SQLException; other exceptions propagate after the database is closed.
	 */
	boolean clear()
	{
		synchronized ( this )
		{
			SQLiteDatabase db = null;
			try
			{
				boolean clear = false;
				db = dbHelper.getWritableDatabase();
				if ( isUsable( db ) )
				{
					int deleted = db.delete( SensorDbHelper.TN_SENSOR, null, null );
					if ( 0 != deleted )
					{
						clear = true;
					}
				}
				return clear;
			}
			catch ( SQLException sqle )
			{
				return false;
			}
			finally
			{
				closeDatabase( db );
			}
		}
	}

	/**
	 * Returns SensorSample objects ordered by gt, or null when the table is empty, the database
	 * cannot be opened or the query fails.
	 */
	List loadAll()
	{
		synchronized ( this )
		{
			SQLiteDatabase db = null;
			Cursor c = null;
			try
			{
				db = dbHelper.getReadableDatabase();
				if ( isUsable( db ) )
				{
					SensorSample sensorSample;
					List list = null;
					// gt is declared varchar, so the sort is textual; millisecond timestamps with
					// the same number of digits still sort chronologically.
					c = db.query( SensorDbHelper.TN_SENSOR, null, null, null, null, null, SensorDbHelper.CN_SENSOR_GT );
					if ( 0 != c.getCount() )
					{
						list = new ArrayList();
						while ( c.moveToNext() )
						{
							try
							{
								sensorSample = new SensorSample();
								// The timestamp is read back as text and parsed, matching the
								// varchar column; a row that fails to convert is skipped and the
								// load goes on.
								sensorSample.timestamp = Long.valueOf( c.getString( c.getColumnIndex( SensorDbHelper.CN_SENSOR_GT ) ) );
								sensorSample.x = c.getFloat( c.getColumnIndex( SensorDbHelper.CN_SENSOR_VA ) );
								sensorSample.y = c.getFloat( c.getColumnIndex( SensorDbHelper.CN_SENSOR_VB ) );
								sensorSample.z = c.getFloat( c.getColumnIndex( SensorDbHelper.CN_SENSOR_VC ) );
								sensorSample.valueD = c.getFloat( c.getColumnIndex( SensorDbHelper.CN_SENSOR_VD ) );
								sensorSample.valueE = c.getFloat( c.getColumnIndex( SensorDbHelper.CN_SENSOR_VE ) );
								sensorSample.valueF = c.getFloat( c.getColumnIndex( SensorDbHelper.CN_SENSOR_VF ) );
								list.add( sensorSample );
							}
							catch ( Throwable t )
							{
							}
						}
					}
					return list;
				}
				return null;
			}
			catch ( Exception e )
			{
				return null;
			}
			finally
			{
				closeCursor( c );
				closeDatabase( db );
			}
		}
	}
}
