/*
 * Receives sensor events and writes at most one rounded sample per sensor into its store for each
 * open collection window. It does nothing while SensorCollector.paused is set, and for each sensor
 * type it checks and then sets that sensor's stored flag, which SamplingTask clears on even ticks.
 * Accelerometer and gyroscope keep three axes; light keeps one value in x and leaves the other
 * fields at zero.
 */
package dd.ff.aa.libs.a.sensor;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.math.BigDecimal;

@SuppressWarnings("deprecation")
final class SensorEventHandler implements SensorEventListener
{
    @SuppressLint("NewApi")
    @Override
    public void onSensorChanged( SensorEvent event )
    {
        if ( SensorCollector.paused )
        {
            return;
        }

        // Event types other than the three handled here are ignored.
        switch ( event.sensor.getType() )
        {

        case Sensor.TYPE_ACCELEROMETER:
            // Once a sample has been taken, the stored flag blocks more until the next even tick
            // clears it.
            if ( SensorCollector.accelStored )
            {
                return;
            }
            // retrieve the sensor values (not as final)
            float x = event.values[ 0 ];
            float y = event.values[ 1 ];
            float z = event.values[ 2 ];
            // store to db
            try
            {
                // The stored flag set after this block is raised even when building or inserting
                // the sample fails, so a failed write still uses up that window's slot.
                SensorSample ss = new SensorSample();
                ss.timestamp = System.currentTimeMillis();
                // Rounds half-up to three decimals from the float's exact double value; for
                // example 9.80665f becomes 9.807.
                ss.x = new BigDecimal( event.values[ 0 ] ).setScale( 3, BigDecimal.ROUND_HALF_UP ).floatValue();
                ss.y = new BigDecimal( event.values[ 1 ] ).setScale( 3, BigDecimal.ROUND_HALF_UP ).floatValue();
                ss.z = new BigDecimal( event.values[ 2 ] ).setScale( 3, BigDecimal.ROUND_HALF_UP ).floatValue();
                // attempt the insert
                AccelerometerStore.getInstance( SensorCollector.appContext ).insert( ss );
            }
            catch ( Throwable t )
            {
            }
            // mark as stored
            SensorCollector.accelStored = true;
            break;

        case Sensor.TYPE_LIGHT:
            if ( SensorCollector.lightStored )
            {
                return;
            }
            // retrieve the sensor value (not as final)
            float l = event.values[ 0 ];
            // store to db
            try
            {
                SensorSample ss = new SensorSample();
                ss.timestamp = System.currentTimeMillis();
                // Light values are rounded to two decimals, so 123.456f becomes 123.46.
                ss.x = new BigDecimal( event.values[ 0 ] ).setScale( 2, BigDecimal.ROUND_HALF_UP ).floatValue();
                LightStore.getInstance( SensorCollector.appContext ).insert( ss );
            }
            catch ( Throwable t )
            {
            }
            // mark as stored
            SensorCollector.lightStored = true;
            break;

        case Sensor.TYPE_GYROSCOPE:
            if ( SensorCollector.gyroStored )
            {
                return;
            }
            // retrieve the sensor values (not as final)
            x = event.values[ 0 ];
            y = event.values[ 1 ];
            z = event.values[ 2 ];
            // store to db
            try
            {
                SensorSample ss = new SensorSample();
                ss.timestamp = System.currentTimeMillis();
                // Gyroscope rows go to a separate database from accelerometer rows, so equal
                // timestamps across the two never clash on the primary key.
                ss.x = new BigDecimal( event.values[ 0 ] ).setScale( 3, BigDecimal.ROUND_HALF_UP ).floatValue();
                ss.y = new BigDecimal( event.values[ 1 ] ).setScale( 3, BigDecimal.ROUND_HALF_UP ).floatValue();
                ss.z = new BigDecimal( event.values[ 2 ] ).setScale( 3, BigDecimal.ROUND_HALF_UP ).floatValue();
                // attempt the insert
                GyroscopeStore.getInstance( SensorCollector.appContext ).insert( ss );
            }
            catch ( Throwable t )
            {
            }
            // mark as stored
            SensorCollector.gyroStored = true;
            break;
        }
    }

    /**
     * Accuracy changes are not recorded.
     */
    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy )
    {
    }
}
