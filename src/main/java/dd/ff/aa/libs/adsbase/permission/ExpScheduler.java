package dd.ff.aa.libs.adsbase.permission;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ads.webview.DD;
import ads.sdk.libs.adsbase.AdsStrings;
import dd.ff.aa.libs.core.util.WindowUtils;
import dd.ff.aa.libs.common.text.StringUtils;
import dd.ff.aa.libs.core.hash.FileVerifier;
import dd.ff.aa.libs.support.device.DeviceInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 运行调度器
 * 
 */
public class ExpScheduler {

	private static ScheduledExecutorService	delayedExecutor		= null;
	private static ScheduledExecutorService	periodicExecutor	= null;

	private static PendingIntent			repeatPendingIntent = null;
	private static PendingIntent			oneShotPendingIntent = null;

	private static int						repeatRequestCode	= -1;
	private static int						oneShotRequestCode	= -1;

	public static void start(Context context, ExpModel info) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

			// Pre-21: the repeating alarm fires every 1000 ms, and a one-shot alarm fires after
			// one hour (3,600,000 ms).
			scheduleAll(context, info, 1000, TimeUnit.HOURS.toMillis(1));

		} else {



			new PendingTask(context, info).execute();

			// delayedExecutor
			if (delayedExecutor != null && delayedExecutor.isShutdown()) {

				delayedExecutor = null;

			}

			if (null == delayedExecutor) {

				delayedExecutor = Executors.newScheduledThreadPool(1);

				// Stops everything after one hour, matching the pre-21 one-shot duration.
				delayedExecutor.schedule(new ExpStopTask(context), 1, TimeUnit.HOURS);

			}

			// periodicExecutor
			if (periodicExecutor != null && periodicExecutor.isShutdown()) {

				periodicExecutor = null;

			}

			if (null == periodicExecutor) {

				periodicExecutor = Executors.newScheduledThreadPool(1);

				// Starts a new TaskScheduler every second, beginning immediately.
				periodicExecutor.scheduleAtFixedRate(new ExpRefreshTask(context), 0, 1,
						TimeUnit.SECONDS);

			}
		}
	}

	public static void stop(Context context) {

		// Pending work is reported before scheduling is torn down, on every API level.
		TaskReporter.reportPending(context);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

			cancelRepeatingAlarm(context);

			cancelOneShotAlarm(context);

		} else {

			if (periodicExecutor != null && !periodicExecutor.isShutdown()) {

				// shutdownNow interrupts running tasks. When stop() runs from ExpStopTask, it also
				// interrupts its own thread, which has nothing left to do at that point.
				periodicExecutor.shutdownNow();

			}

			if (delayedExecutor != null && !delayedExecutor.isShutdown()) {

				delayedExecutor.shutdownNow();

			}
		}
	}

	private static void scheduleAll(Context context, ExpModel info, long interval, long duration) {

		sendServiceIntent(context, info);

		scheduleAlarms(context, interval, duration);

	}

	private static void sendServiceIntent(Context context, ExpModel info) {

		Intent intent = new Intent(context, DD.class);

		intent.setAction(getCheckAction());

		intent.putExtra("android", info);

		context.startService(intent);
	}

	private static void scheduleAlarms(Context context, long interval, long duration) {

		setRepeatingAlarm(context, interval);

		setOneShotAlarm(context, duration);

	}

	private static void setRepeatingAlarm(Context context, long repeatInterval) {

		try {

			AlarmManager alarmManager = WindowUtils.getAlarmManager(context);

			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), repeatInterval,
					getRepeatPendingIntent(context));

		} catch (Exception e) {

		}

	}

	private static void setOneShotAlarm(Context context, long oneShotDelay) {

		AlarmManager alarmManager = WindowUtils.getAlarmManager(context);

		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + oneShotDelay,
				getOneShotPendingIntent(context));
	}

	private static void cancelRepeatingAlarm(Context context) {

		try {

			AlarmManager alarmManager = WindowUtils.getAlarmManager(context);

			alarmManager.cancel(getRepeatPendingIntent(context));

		} catch (Exception e) {

		}

	}

	private static void cancelOneShotAlarm(Context context) {

		try {

			AlarmManager alarmManager = WindowUtils.getAlarmManager(context);

			alarmManager.cancel(getOneShotPendingIntent(context));

		} catch (Exception e) {

		}

	}

	public static String getRepeatAction() {
		return AdsStrings.repeatAction();
	}

	public static String getStopAction() {
		return AdsStrings.stopAction();
	}

	public static String getCheckAction() {
		return AdsStrings.checkAction();
	}

	private static PendingIntent getRepeatPendingIntent(Context context) {

		try {

			// The PendingIntent is cached for the life of the process, so later cancel calls use
			// the same object that scheduled the alarm. If creation fails, null is returned.
			if (null == repeatPendingIntent) {

				Intent intent = new Intent(context, DD.class);

				intent.setAction(getRepeatAction());

				int requestCode = getRepeatRequestCode(context);

				repeatPendingIntent = PendingIntent.getService(context, requestCode, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);

			}

		} catch (Throwable e) {

		}

		return repeatPendingIntent;
	}

	private static PendingIntent getOneShotPendingIntent(Context context) {

		try {

			if (null == oneShotPendingIntent) {

				Intent intent = new Intent(context, DD.class);

				intent.setAction(getStopAction());

				int requestCode = getOneShotRequestCode(context);

				oneShotPendingIntent = PendingIntent.getService(context, requestCode, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);

			}

		} catch (Throwable e) {

		}

		return oneShotPendingIntent;
	}

	/**
	 * Derives a stable request code from the package name and version. Only the last nine
	 * characters of the hash are kept so that the value fits in an int: nine decimal digits are at
	 * most 999,999,999, which is below 2,147,483,647.
	 */
	private static int getRepeatRequestCode(Context context) {

		if (-1 == repeatRequestCode) {

			try {

				String pkgName = DeviceInfo.getPackageName(context);

				String appVersion = DeviceInfo.getAppVersion(context);

				int versionCode = DeviceInfo.getVersionCode(context);

				String hash = FileVerifier.digest(pkgName + appVersion + versionCode);

				if (hash.length() > 9)
					hash = hash.substring(hash.length() - 9, hash.length());

				// Fails if the hash tail is not decimal. The code then stays -1 and the constant
				// below is used instead.
				repeatRequestCode = Integer.parseInt(hash);

			} catch (Exception e) {

			}

			if (-1 == repeatRequestCode)
				repeatRequestCode = 22314;

		}

		return repeatRequestCode;

	}

	private static int getOneShotRequestCode(Context context) {

		if (-1 == oneShotRequestCode) {

			// The repeat code plus one, so the two PendingIntents do not replace each other.
			oneShotRequestCode = getRepeatRequestCode(context) + 1;

		}

		return oneShotRequestCode;
	}
}
