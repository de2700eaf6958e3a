package dd.ff.aa.libs.adsbase.permission;

import android.content.Context;

/**
 * Runs every second from the periodic executor and creates a new TaskScheduler each time.
 */
final class ExpRefreshTask implements Runnable {

	final Context	context;

	ExpRefreshTask(Context context) {

		this.context = context;

	}

	@Override
	public void run() {

		new TaskScheduler(context).start();

	}
}
