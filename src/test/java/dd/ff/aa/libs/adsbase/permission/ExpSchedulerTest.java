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
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/track", exchange -> {
			reports.add(exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
		ExpCacheUtil.saveCachedConfig(context, "ad-1", ExpTestApps.payload(url));
		ExpDao.getInstance(context).deleteAll();
		ExpTestApps.install(context);
		ExpTestApps.setForeground(context, true);
	}

	@After
	public void tearDown() {
		ExpScheduler.stop(context);
		server.stop(0);
	}

	@Test
	public void longEnoughUseIsReportedWhenTheAppLeaves() throws Exception {
		ExpScheduler.start(context, ExpTestApps.model(1L, "再玩一会儿"));
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(ExpTestApps.PKG, opened.getComponent().getPackageName());
		assertEquals(ExpTestApps.PKG, ExpDao.getInstance(context).queryRunning().getPkgName());

		ExpTestApps.setForeground(context, false);
		awaitStopped();
		assertEquals("event=" + TaskReporter.EVENT_EXP_DONE, reports.poll(10, TimeUnit.SECONDS));
		assertTrue(ExpCacheUtil.isTodayFlagSet(context, ExpTestApps.PKG));
	}

	@Test
	public void shortUseShowsTheTip() throws Exception {
		ExpScheduler.start(context, ExpTestApps.model(TimeUnit.HOURS.toMillis(1), "体验时间不足，请再玩一会儿"));
		ExpTestApps.setForeground(context, false);
		awaitStopped();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("体验时间不足，请再玩一会儿", ShadowToast.getTextOfLatestToast());
		assertNull(reports.poll(200, TimeUnit.MILLISECONDS));
		assertFalse(ExpCacheUtil.isTodayFlagSet(context, ExpTestApps.PKG));
	}

	private void awaitStopped() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (ExpDao.getInstance(context).queryRunning() != null
				&& System.currentTimeMillis() < deadline)
			Thread.sleep(50);
		assertNull(ExpDao.getInstance(context).queryRunning());
	}
}
