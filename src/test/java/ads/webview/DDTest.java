package ads.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import dd.ff.aa.libs.adsbase.permission.ExpDao;
import dd.ff.aa.libs.adsbase.permission.ExpScheduler;
import dd.ff.aa.libs.adsbase.permission.ExpTestApps;

@RunWith(RobolectricTestRunner.class)
public class DDTest {

	private final Application	context	= RuntimeEnvironment.getApplication();

	@Test
	public void handlesCheckRepeatAndStopActions() {
		ExpDao dao = ExpDao.getInstance(context);
		// Start from an empty store so queryRunning sees only this test's task.
		dao.deleteAll();
		ExpTestApps.install(context);
		ExpTestApps.setForeground(context, true);

		Intent check = new Intent(context, DD.class).setAction(ExpScheduler.getCheckAction())
				.putExtra("android", ExpTestApps.model(3600000L, "体验时间不足"));
		ServiceController<DD> service = Robolectric.buildService(DD.class, check).create()
				.startCommand(0, 1);
		// The check action opens the test app and records a running task for it.
		assertEquals(ExpTestApps.PKG, shadowOf(context).getNextStartedActivity().getComponent()
				.getPackageName());
		assertEquals(ExpTestApps.PKG, dao.queryRunning().getPkgName());

		// a tick while the app is in the foreground leaves the task running, one after it stops it
		service.withIntent(new Intent(ExpScheduler.getRepeatAction())).startCommand(0, 2);
		assertNotNull(dao.queryRunning());
		ExpTestApps.setForeground(context, false);
		service.withIntent(new Intent(ExpScheduler.getRepeatAction())).startCommand(0, 3);
		assertNull(dao.queryRunning());

		// the stop action stops the scheduler even with the app in the foreground
		ExpTestApps.setForeground(context, true);
		// Re-sending check brings a task back to running before the stop action is tried.
		service.withIntent(check).startCommand(0, 4);
		assertNotNull(dao.queryRunning());
		service.withIntent(new Intent(ExpScheduler.getStopAction())).startCommand(0, 5);
		assertNull(dao.queryRunning());
	}
}
