package dd.ff.aa.libs.a.sensor;

import java.util.TimerTask;

final class SamplingTask extends TimerTask
{
    @Override
    public void run()
    {
        // Collection alternates every 500 ms between open and paused; tick 0 opens it, tick 1
        // pauses, tick 2 opens again.
        SensorCollector.paused = !SensorCollector.paused;
        // The stored flags are cleared only on even ticks, which are the ones that open
        // collection, so each sensor stores at most one sample per second.
        if ( SensorCollector.tickCount % 2 == 0 )
        {
            SensorCollector.lightStored = SensorCollector.accelStored = SensorCollector.gyroStored = false;
        }
        SensorCollector.tickCount++;
    }
}
