package dd.ff.aa.libs.a.sensor;

import android.content.Context;

import dd.ff.aa.libs.core.TableNames;

/**
 * Store accelerometer readings.
 * 
 */
class AccelerometerStore extends BaseStore
{
	/**
	 * One store per process, created lazily under the class lock.
	 */
	private static AccelerometerStore instance;

	AccelerometerStore( Context ctx, SensorDbHelper dbHelper )
	{
		super( ctx, dbHelper );
	}

	/**
	 * Get the singleton instance of this class.
	 * 
	 * @param ctx
	 *            a Context within the caller's package
	 * @return the AccelerometerStore singleton
	 */
	static synchronized AccelerometerStore getInstance( Context ctx )
	{
		if ( instance == null )
		{
			SensorDbHelper dbHelper = new SensorDbHelper( ctx, TableNames.accelerometerDatabaseName() );
			// The application context is kept so the singleton does not hold a short-lived
			// context.
			instance = new AccelerometerStore( ctx.getApplicationContext(), dbHelper );
		}
		return instance;
	}
}
