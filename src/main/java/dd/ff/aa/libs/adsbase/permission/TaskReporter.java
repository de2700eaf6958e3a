package dd.ff.aa.libs.adsbase.permission;

import android.content.Context;

import app.ads.sdk.libs.adsbase.download.report.event.AdEventReporter;
import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.adsbase.share.Toaster;

/**
 * 体验结果上报: ends the running task. A use at least as long as its experience time is reported
 * and marks today's flag for the app; a shorter one shows the task's tip.
 */
final class TaskReporter {

	/** 体验完成事件 */
	static final int	EVENT_EXP_DONE	= 8;

	private TaskReporter() {

	}

	static void reportPending(Context context) {

		ExpDao dao = ExpDao.getInstance(context);

		ExpModel info = dao.queryRunning();

		if (info == null)
			return;

		// For example, an app opened at 10000 ms and reported at 70000 ms has used 60000 ms. An
		// expTime of 60000 then counts as done.
		long used = System.currentTimeMillis() - info.getLastOpenTime();

		if (used >= info.getExpTime()) {

			AdPayload payload = ExpCacheUtil.loadCachedConfig(context, info.getWadid());

			AdEventReporter.report(context, payload, EVENT_EXP_DONE);

			ExpCacheUtil.setTodayFlag(context, info.getPkgName());

		} else {

			Toaster.showCenterToast(context, info.getNotEnoughTips());

		}

		// Cleared in both branches, so a task is reported only once.
		dao.resetRunningStatus();
	}
}
