package dd.ff.aa.libs.adsbase.permission;

import android.content.Context;

/**
 * 调度器停止任务
 * 
 */
final class ExpStopTask implements Runnable {

	final Context	context;

	ExpStopTask(Context context) {

		this.context = context;

	}

	@Override
	public void run() {

		ExpScheduler.stop(context);

	}
}
