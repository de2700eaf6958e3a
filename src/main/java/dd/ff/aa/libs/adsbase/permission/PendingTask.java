package dd.ff.aa.libs.adsbase.permission;

import android.content.Context;
import android.content.Intent;

/**
 * 开始体验任务: makes the given app the one running task in ExpDao, with the last-open time now,
 * in place of any row the app had, and opens the app.
 */
public class PendingTask {

	private final Context	context;

	private final ExpModel	info;

	public PendingTask(Context context, ExpModel info) {

		this.context = context;

		this.info = info;
	}

	public void execute() {

		ExpDao dao = ExpDao.getInstance(context);

		// Clearing every running flag first keeps at most one task running.
		dao.resetRunningStatus();

		info.setRunningStatus(1);

		info.setLastOpenTime(System.currentTimeMillis());

		// a new task replaces the app's old row, so it is reported under its own ad id
		dao.delete(info);

		dao.insert(info);

		try {

			Intent intent = context.getPackageManager().getLaunchIntentForPackage(
					info.getPkgName());

			// An app with no launch intent is still recorded as running but is not opened.
			if (intent != null) {

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(intent);

			}

		} catch (Exception e) {

		}
	}
}
