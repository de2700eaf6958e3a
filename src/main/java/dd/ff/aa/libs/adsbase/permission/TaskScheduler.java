package dd.ff.aa.libs.adsbase.permission;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import dd.ff.aa.libs.adsbase.share.Toaster;

import java.util.List;

/**
 * 调度器的一次检查: when the running task's app, having come to the foreground, leaves it, the
 * scheduler is stopped (which reports the use). An app that has not come up within OPEN_WAIT of
 * its last-open time ends its task with the tip and no report.
 */
public class TaskScheduler {

	/** How long an opened app may take to come to the foreground. */
	static final long		OPEN_WAIT	= 5000;

	/** The last-open time of the running task whose app has been seen in the foreground. */
	private static long		seenOpenTime;

	private final Context	context;

	public TaskScheduler(Context context) {

		this.context = context;
	}

	public void start() {

		ExpModel running = ExpDao.getInstance(context).queryRunning();

		if (running == null)
			return;

		// Three outcomes per check. In front, it records this open. Seen before and now gone, it
		// stops. Never seen once OPEN_WAIT has passed, it gives up.
		if (isForeground(running.getPkgName())) {

			// Static, so it carries over between scheduler instances.
			seenOpenTime = running.getLastOpenTime();

		} else if (seenOpenTime == running.getLastOpenTime()) {

			ExpScheduler.stop(context);

		} else if (System.currentTimeMillis() - running.getLastOpenTime() > OPEN_WAIT) {

			// For example, an app opened at 10000 ms and still not in front at 15001 ms.
			Toaster.showCenterToast(context, running.getNotEnoughTips());

			ExpDao.getInstance(context).resetRunningStatus();

			ExpScheduler.stop(context);
		}
	}

	private boolean isForeground(String pkgName) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

		if (processes == null)
			return false;

		for (RunningAppProcessInfo process : processes) {

			// Only a process named exactly after the package counts.
			if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& pkgName.equals(process.processName))
				return true;
		}

		return false;
	}
}
