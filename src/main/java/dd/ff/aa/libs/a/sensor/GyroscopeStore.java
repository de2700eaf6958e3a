package dd.ff.aa.libs.a.sensor;

import android.content.Context;

import dd.ff.aa.libs.core.TableNames;

/**
 * Store gyroscope readings.
 *
 */
class GyroscopeStore extends BaseStore
{
    /**
     * One store per process, created lazily under the class lock.
     */
    private static GyroscopeStore instance;

    GyroscopeStore( Context ctx, SensorDbHelper dbHelper )
    {
        super( ctx, dbHelper );
    }

    /**
     * Get the singleton instance of this class.
     *
     * @param ctx a Context within the caller's package
     * @return the GyroscopeStore singleton
     */
    static synchronized GyroscopeStore getInstance( Context ctx )
    {
        if ( instance == null )
        {
            SensorDbHelper dbHelper = new SensorDbHelper( ctx, TableNames.gyroscopeDatabaseName() );
            // The application context is kept so the singleton does not hold a short-lived
            // context.
            instance = new GyroscopeStore( ctx.getApplicationContext(), dbHelper );
        }
        return instance;
    }
}
