package ads.webview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dd.ff.aa.libs.adsbase.permission.ExpModel;
import dd.ff.aa.libs.adsbase.permission.ExpScheduler;
import dd.ff.aa.libs.adsbase.permission.PendingTask;
import dd.ff.aa.libs.adsbase.permission.TaskScheduler;

/**
 * 体验任务服务: started by ExpScheduler's intent and alarms before API 21. The check action starts
 * the task given in the extra "android", the repeat action runs one scheduler tick, the one-shot
 * action stops the scheduler.
 */
public class DD extends Service {

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A restarted service may get a null intent. Then the action is null and no branch below
		// matches.
		String action = intent == null ? null : intent.getAction();

		// The constant is on the left so equals never runs on a null action.
		if (ExpScheduler.getCheckAction().equals(action)) {

			// The task travels as a Serializable under the extra "android". Without it nothing
			// starts.
			ExpModel info = (ExpModel) intent.getSerializableExtra("android");

			if (info != null)
				new PendingTask(this, info).execute();

		} else if (ExpScheduler.getRepeatAction().equals(action)) {

			// Each repeat intent runs one tick with a new scheduler instance.
			new TaskScheduler(this).start();

		} else if (ExpScheduler.getStopAction().equals(action)) {

			ExpScheduler.stop(this);

		}

		return super.onStartCommand(intent, flags, startId);
	}
}
