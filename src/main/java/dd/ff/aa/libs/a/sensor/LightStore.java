package dd.ff.aa.libs.a.sensor;

import android.content.Context;

import dd.ff.aa.libs.core.TableNames;

/**
 * Store light readings.
 * 
 */
class LightStore extends BaseStore
{
	/**
	 * One store per process, created lazily under the class lock.
	 */
	private static LightStore instance;

	LightStore( Context ctx, SensorDbHelper dbHelper )
	{
		super( ctx, dbHelper );
	}

	/**
	 * Get the singleton instance of this class.
	 * 
	 * @param ctx
	 *            a Context within the caller's package
	 * @return the LightStore singleton
	 */
	static synchronized LightStore getInstance( Context ctx )
	{
		if ( instance == null )
		{
			SensorDbHelper dbHelper = new SensorDbHelper( ctx, TableNames.lightDatabaseName() );
			// The application context is kept so the singleton does not hold a short-lived
			// context.
			instance = new LightStore( ctx.getApplicationContext(), dbHelper );
		}
		return instance;
	}
}
