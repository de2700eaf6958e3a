package dd.ff.aa.libs.adsbase.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpSchedulerTest {

	private final Application			context	= RuntimeEnvironment.getApplication();

	private final BlockingQueue<String>	reports	= new LinkedBlockingQueue<String>();

	private HttpServer					server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. Each report's query string is queued so a test
		// can wait for it or check that none came.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/track", exchange -> {
			reports.add(exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track?ad=";
		// Both ad ids get a cached config whose track URL carries the id as "ad", so a report
		// shows which id it was sent under.
		for (String ad : new String[] { "ad-1", "wad-B" })
			ExpCacheUtil.saveCachedConfig(context, ad, ExpTestApps.payload(url + ad));
		ExpDao.getInstance(context).deleteAll();
		ExpTestApps.install(context);
		// The app starts installed but out of the foreground.
		ExpTestApps.setForeground(context, false);
	}

	@After
	public void tearDown() {
		// Stops the scheduler so its work cannot run into the next test.
		ExpScheduler.stop(context);
		server.stop(0);
	}

	@Test
	public void useFromAppComingUpUntilItLeavesIsReportedOnce() throws Exception {
		ExpScheduler.start(context, ExpTestApps.model(1000L, "再玩一会儿"));
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(ExpTestApps.PKG, opened.getComponent().getPackageName());

		// the app comes up a moment after it is opened and stays past its experience time
		Thread.sleep(300);
		ExpTestApps.setForeground(context, true);
		// 1500 ms is past the 1000 ms experience time given to the model.
		Thread.sleep(1500);
		assertEquals(ExpTestApps.PKG, ExpDao.getInstance(context).queryRunning().getPkgName());

		ExpTestApps.setForeground(context, false);
		awaitStopped();
		assertEquals("ad=ad-1&event=" + TaskReporter.EVENT_EXP_DONE, reports.poll(10, TimeUnit.SECONDS));
		// A further 1.2 s with no second report shows the done event is sent only once.
		assertNull(reports.poll(1200, TimeUnit.MILLISECONDS));
		assertTrue(ExpCacheUtil.isTodayFlagSet(context, ExpTestApps.PKG));
	}

	@Test
	public void secondAdForTheAppIsReportedUnderItsOwnId() throws Exception {
		// The app already has a row under ad-1. The report must still use the id of the ad that
		// was started, wad-B.
		ExpDao.getInstance(context).insert(ExpTestApps.model(1000L, "再玩一会儿"));
		ExpModel second = ExpTestApps.model(1000L, "再玩一会儿");
		second.setWadid("wad-B");
		ExpTestApps.setForeground(context, true);
		ExpScheduler.start(context, second);
		Thread.sleep(1200);
		ExpTestApps.setForeground(context, false);
		awaitStopped();
		assertEquals("ad=wad-B&event=" + TaskReporter.EVENT_EXP_DONE, reports.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void shortUseShowsTheTip() throws Exception {
		ExpTestApps.setForeground(context, true);
		// One hour of experience cannot be reached in 300 ms, so leaving the app counts as short
		// use.
		ExpScheduler.start(context, ExpTestApps.model(TimeUnit.HOURS.toMillis(1), "体验时间不足，请再玩一会儿"));
		Thread.sleep(300);
		ExpTestApps.setForeground(context, false);
		awaitStopped();
		// Runs pending main-looper work so that a toast posted there is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("体验时间不足，请再玩一会儿", ShadowToast.getTextOfLatestToast());
		assertNull(reports.poll(200, TimeUnit.MILLISECONDS));
		assertFalse(ExpCacheUtil.isTodayFlagSet(context, ExpTestApps.PKG));
	}

	@Test
	public void appThatNeverComesUpEndsAfterTheWaitWithTheTipAndNoReport() throws Exception {
		ExpScheduler.start(context, ExpTestApps.model(1000L, "体验时间不足"));
		// The app never comes to the foreground, and 1.5 s before OPEN_WAIT ends the task is still
		// marked running.
		Thread.sleep(TaskScheduler.OPEN_WAIT - 1500);
		assertNotNull(ExpDao.getInstance(context).queryRunning());
		awaitStopped();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("体验时间不足", ShadowToast.getTextOfLatestToast());
		assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
	}

	/**
	 * Polls every 50 ms for up to 10 s until no row is marked running, then fails if one still is.
	 */
	private void awaitStopped() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (ExpDao.getInstance(context).queryRunning() != null
				&& System.currentTimeMillis() < deadline)
			Thread.sleep(50);
		assertNull(ExpDao.getInstance(context).queryRunning());
	}
}
