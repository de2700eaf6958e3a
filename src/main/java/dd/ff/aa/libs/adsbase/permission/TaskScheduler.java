package dd.ff.aa.libs.adsbase.permission;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 调度器的一次检查: when the running task's app is no longer in the foreground, the scheduler is
 * stopped (which reports the use).
 */
public class TaskScheduler {

	private final Context	context;

	public TaskScheduler(Context context) {

		this.context = context;
	}

	public void start() {

		ExpModel running = ExpDao.getInstance(context).queryRunning();

		if (running == null)
			return;

		if (!isForeground(running.getPkgName()))
			ExpScheduler.stop(context);
	}

	private boolean isForeground(String pkgName) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

		if (processes == null)
			return false;

		for (RunningAppProcessInfo process : processes) {

			if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& pkgName.equals(process.processName))
				return true;
		}

		return false;
	}
}
