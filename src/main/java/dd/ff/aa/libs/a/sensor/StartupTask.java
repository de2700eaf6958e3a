/*
 * Timer task that ends a collection run once the startup timeout expires.
 */
package dd.ff.aa.libs.a.sensor;

import android.content.Context;

import java.util.TimerTask;

final class StartupTask extends TimerTask
{
    final Context appContext;

    StartupTask( Context ctx )
    {
        // application context
        appContext = ctx;
    }

    @Override
    public void run()
    {
        SensorCollector.stop( appContext );
        try
        {
            // Cancelling and clearing the timer lets a later start schedule a fresh timeout.
            SensorCollector.startupTimer.cancel();
            SensorCollector.startupTimer.purge();
            SensorCollector.startupTimer = null;
        }
        catch ( Throwable t )
        {
        }
    }
}
