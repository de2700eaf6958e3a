/*
 * Runs a timed collection of accelerometer, gyroscope and light readings into per-sensor SQLite
 * stores and hands them back in batches. start registers one shared SensorEventHandler for all
 * three sensors and starts a 500 ms SamplingTask that flips paused and clears the stored flags
 * every other tick, so the handler keeps about one sample per sensor per second. A one-shot
 * StartupTask calls stop after 30 s. The static flags and tickCount are state shared with those
 * timer tasks and the listener, hence volatile.
 */
package dd.ff.aa.libs.a.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Collects readings from the accelerometer, gyroscope and light sensors.
 * 
 */
public class SensorCollector
{
	private static SensorEventListener sensorListener = new SensorEventHandler();

    static Context appContext;
	static Timer startupTimer;
	// flag for pause of data collection from sensors
	static volatile boolean paused = true, lightStored = true, accelStored = true, gyroStored = true;
	static volatile int tickCount = 0;
	// Timer for sampling
	private static Timer samplingTimer;

	public static final void start( Context ctx )
	{
		// application context
		try
		{
			// Falls back to the given context if getApplicationContext throws; the result is kept
			// statically because the listener reads it to reach the stores.
			appContext = ctx.getApplicationContext();
		}
        catch ( Exception e )
        {
            appContext = ctx;
        }
		// stop collecting automatically once the startup timer fires
		scheduleStartup( appContext );
		// Sampling is reset before the sensors register, so events arriving before the first tick
		// see paused and the stored flags set and are dropped.
		startSampling();
		registerAccelerometer( appContext );
		registerGyroscope( appContext );
		registerLight( appContext );
	}

	public static final void stop( Context ctx )
	{
		// application context
		try
		{
			appContext = ctx.getApplicationContext();
		}
        catch ( Exception e )
        {
            appContext = ctx;
        }
		// stop leaves startupTimer alone; only StartupTask clears it.
		resetSampling();
		unregisterSensors( appContext );
	}

	public static final List getAccelerometerReadings( Context ctx )
	{
		return readSamples( ctx, Sensor.TYPE_ACCELEROMETER );
	}

	public static List getLightReadings( Context ctx )
	{
		return readSamples( ctx, Sensor.TYPE_LIGHT );
	}

	public static List getGyroscopeReadings( Context ctx )
	{
		return readSamples( ctx, Sensor.TYPE_GYROSCOPE );
	}

	/**
	 * A read is destructive: with 45 stored rows, the 30 earliest are returned and all 45 are
	 * deleted. When the store is empty, null is returned and nothing is cleared.
	 */
	private static List readSamples( Context ctx, int type )
	{
		// application context
		try
		{
			appContext = ctx.getApplicationContext();
		}
        catch ( Exception e )
        {
            appContext = ctx;
        }
		List list = null;
		// obtain entries from the store
		switch ( type )
		{
		case Sensor.TYPE_ACCELEROMETER:
			list = AccelerometerStore.getInstance( appContext ).loadAll();
			break;
		case Sensor.TYPE_LIGHT:
			list = LightStore.getInstance( appContext ).loadAll();
			break;
		case Sensor.TYPE_GYROSCOPE:
			list = GyroscopeStore.getInstance( appContext ).loadAll();
			break;
		}
		// confirm
		if ( list == null || list.size() <= 0 )
		{
			return null;
		}
		// trim the collection
		final int BATCH_SIZE = 30;
		if ( list.size() >= BATCH_SIZE )
		{
			try
			{
				// SensorSample does not override equals, so removeAll drops exactly the objects
				// past index 29, by identity.
				List removals = new ArrayList();
				// remove any unwanted entries
				for ( int i = BATCH_SIZE; i < list.size(); i++ )
				{
					removals.add( list.get( i ) );
				}
				// remove the entries
				list.removeAll( removals );
			}
			catch ( Exception e )
			{
			}
		}
		// remove all data from the database
		switch ( type )
		{
		case Sensor.TYPE_ACCELEROMETER:
			AccelerometerStore.getInstance( ctx ).clear();
			break;
		case Sensor.TYPE_LIGHT:
			LightStore.getInstance( ctx ).clear();
			break;
		case Sensor.TYPE_GYROSCOPE:
			GyroscopeStore.getInstance( ctx ).clear();
			break;
		}
		// return the entries
		return list;
	}

	@SuppressLint( "InlinedApi" )
	static void registerGyroscope( Context ctx )
	{
		registerSensor( ctx, Sensor.TYPE_GYROSCOPE );
	}

	static void registerAccelerometer( Context ctx )
	{
		registerSensor( ctx, Sensor.TYPE_ACCELEROMETER );
	}

	static void registerLight( Context ctx )
	{
		registerSensor( ctx, Sensor.TYPE_LIGHT );
	}

	private static void registerSensor( Context ctx, int type )
	{
		SensorManager sensorManager = (SensorManager)ctx.getSystemService( Context.SENSOR_SERVICE );
		Sensor sensor = sensorManager.getDefaultSensor( type );
		if ( sensor != null )
		{
			// SENSOR_DELAY_UI sets how often events arrive; the stored flags, not this rate, limit
			// what is saved. A device without the sensor is skipped silently.
			sensorManager.registerListener( sensorListener, sensor, SensorManager.SENSOR_DELAY_UI );
		}
	}

	private static void unregisterSensors( Context ctx )
	{
		SensorManager sensorManager = (SensorManager)ctx.getSystemService( Context.SENSOR_SERVICE );
		if ( sensorManager != null )
		{
			if ( sensorListener != null )
			{
				// With no sensor argument the listener is removed from every sensor it was
				// registered for.
				sensorManager.unregisterListener( sensorListener );
			}
		}
	}

	private static void startSampling()
	{
		// cancel any previous sampling
		resetSampling();
		// toggle sampling every half second
		try
		{
            samplingTimer = new Timer();
            // Ticks start at once and repeat every 500 ms: tick 0 opens collection and clears the
            // flags, tick 1 closes it, tick 2 opens it again, and so on.
            samplingTimer.schedule( new SamplingTask(), SENSOR_TIMEOUTS[ 0 ], SENSOR_TIMEOUTS[ 1 ] );
		}
        catch ( Throwable t )
        {
        }
	}

	private static void resetSampling()
	{
		try
		{
			// flush any timers used during the last round
			if ( samplingTimer != null )
			{
				samplingTimer.cancel();
				samplingTimer.purge();
				samplingTimer = null;
			}
			// reset states
			tickCount = 0;
			paused = true;
			lightStored = accelStored = gyroStored = true;
		}
		catch ( Throwable t )
		{
		}
	}

	private static void scheduleStartup( Context ctx )
	{
		try
		{
			if ( startupTimer != null )
			{
				// A pending startup timer is kept, so calling start again within the window does
				// not extend it.
				return;
			}
			startupTimer = new Timer();
			startupTimer.schedule( new StartupTask( ctx ), STARTUP_TIMEOUT );
		}
		catch ( Throwable t )
		{
		}
	}

    private static final long STARTUP_TIMEOUT = 30000, SENSOR_TIMEOUTS[] = { 0, 500 };
}
