package dd.ff.aa.libs.a.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorCollectorTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ShadowSensorManager sensors;

    @Test
    public void storesOneSamplePerSensorPerSecondAndReadsOnce() throws Exception {
        sensors = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        Sensor accel = add(Sensor.TYPE_ACCELEROMETER), gyro = add(Sensor.TYPE_GYROSCOPE), light = add(Sensor.TYPE_LIGHT);
        // nothing stored yet (this also opens the databases before the timer runs)
        assertNull(SensorCollector.getAccelerometerReadings(ctx));
        assertNull(SensorCollector.getGyroscopeReadings(ctx));
        assertNull(SensorCollector.getLightReadings(ctx));

        SensorCollector.start(ctx);
        SensorEventListener listener = sensors.getListeners().get(0);
        assertTrue(sensors.hasListener(listener, accel) && sensors.hasListener(listener, gyro)
                && sensors.hasListener(listener, light));

        awaitOpenTick(1);
        send(accel, 9.80665f, 0.1f, -0.2f);
        send(accel, 1f, 2f, 3f); // same second: dropped
        send(gyro, 0.5f, 0.25f, 0.125f);
        send(light, 120.456f);
        awaitOpenTick(3);
        send(accel, 4f, 5f, 6f);

        List<SensorSample> accelSamples = SensorCollector.getAccelerometerReadings(ctx);
        assertEquals(2, accelSamples.size());
        assertEquals(9.807f, accelSamples.get(0).x, 0f);
        assertEquals(-0.2f, accelSamples.get(0).z, 0f);
        assertEquals(4f, accelSamples.get(1).x, 0f);
        assertEquals(1, SensorCollector.getGyroscopeReadings(ctx).size());
        assertEquals(120.46f, ((SensorSample) SensorCollector.getLightReadings(ctx).get(0)).x, 0f);
        assertNull(SensorCollector.getAccelerometerReadings(ctx));

        SensorCollector.stop(ctx);
        assertTrue(sensors.getListeners().isEmpty());
    }

    private Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build());
    }

    // waits until the sampling timer has run `ticks` ticks and collection is open
    private static void awaitOpenTick(int ticks) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (SensorCollector.tickCount < ticks || SensorCollector.paused) {
            assertTrue("sampling timer did not tick", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
    }
}
