package dd.ff.aa.libs.core.util;

import android.app.AlarmManager;
import android.content.Context;
import android.view.WindowManager;

/**
 * System services.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static WindowManager getWindowManager(Context context) {
        // Each call asks the context for the service again.
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
