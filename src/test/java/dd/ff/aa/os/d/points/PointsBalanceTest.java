package dd.ff.aa.os.d.points;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import app.libs.adsbase.js.model.AdSizing;
import com.adsdk.core.libs.adsbase.titlebar.TitleBar;
import com.adsdk.core.libs.adsbase.titlebar.points.PointsListener;
import com.adsdk.core.libs.adsbase.titlebar.points.PointsManager;
import dd.ff.aa.libs.adsbase.ui.dialog.DialogRunnable;
import dd.ff.aa.libs.adsbase.ui.dialog.DialogRunnableTest;
import dd.ff.aa.libs.core.crypto.ByteCodec;
import dd.ff.aa.libs.core.crypto.CryptoHelper;
import dd.ff.aa.os.PointsChangeNotify;
import dd.ff.aa.os.keys.KeyBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsBalanceTest {
    private Application app;
    private HttpServer server;
    /**
     * The server thread adds reports while the test thread reads them.
     */
    private final List<String> reported = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the singletons so no balance or listener is carried over from an earlier test.
        newRun();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/balance", exchange -> {
            reported.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends no body; close ends the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        KeyBuilder.setOfferServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/balance");
    }

    /**
     * Sets each class's static "instance" field to null by reflection, so the next getInstance
     * builds a fresh object that has to load from storage.
     */
    private static void newRun() throws Exception {
        for (Class<?> c : new Class<?>[]{PointsBalance.class, PointsManager2.class, PointsBroadcaster.class, PointsManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        KeyBuilder.setOfferServerUrl(null);
        server.stop(0);
    }

    @Test
    public void changesAreSavedNotifiedAndReported() throws Exception {
        final List<String> heard = new ArrayList<String>();
        PointsManager2.getInstance(app).addListener(new PointsChangeNotify() {
            @Override
            public void onPointBalanceChange(float pointBalance) {
                heard.add(pointBalance + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }
        });
        WebView page = new WebView(app);
        AdWebViewManager.getInstance().register("page1", page);
        PointsBroadcaster.getInstance().register("page1", "wall.onPoints");
        // A name that is not a plain dotted identifier is registered too; the last url loaded must
        // still be the valid callback's call.
        PointsBroadcaster.getInstance().register("page1", "bad name()");
        final List<String> titleBar = new ArrayList<String>();
        PointsManager.getInstance().register(new PointsListener() {
            @Override
            public void setPoints(String points) {
                titleBar.add(points);
            }

            @Override
            public void setPointsUnit(CharSequence pointsUnit) {
            }

            @Override
            public void setPointsLayoutVisibility(int visibility) {
            }
        });

        PointsBalance balance = PointsBalance.getInstance(app);
        assertTrue(balance.addPoints("10"));
        assertEquals("10.0", balance.getBalance());
        // Listener and page notifications are posted to the main looper and run only when it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:wall.onPoints(10.0);", shadowOf(page).getLastLoadedUrl());

        // a change made off the main thread reaches the listeners on the main thread
        Thread worker = new Thread(() -> balance.subtractPoints("3"));
        worker.start();
        worker.join();
        // Until the main looper idles, only the first change has reached the listener; the second
        // waits in its queue.
        assertEquals(1, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[10.0@main, 7.0@main]", heard.toString());
        // The title bar gets "0" when it registers, then whole-number text for each change.
        assertEquals("[0, 10, 7]", titleBar.toString());
        assertEquals("7.0", balance.getBalance());

        // refused: more than the balance, negative, not a number
        assertFalse(balance.subtractPoints("7.5"));
        assertFalse(balance.subtractPoints("-1"));
        assertFalse(balance.addPoints("-1"));
        assertFalse(balance.addPoints("ten"));
        assertEquals("7.0", balance.getBalance());
        // A new object reads the saved balance back as "7.0", so it was written to storage.
        assertEquals("7.0", new PointsBalance(app).getBalance());

        // Reports are sent in the background; this polls for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && reported.size() < 2; i++) {
            Thread.sleep(50);
        }
        // Exactly two reports: the four refused changes send none.
        assertEquals(2, reported.size());
        assertTrue(reported.contains("balance=10.0"));
        assertTrue(reported.contains("balance=7.0"));
    }

    @Test
    public void dialogOpenedLaterShowsTheStoredBalanceAtOnce() throws Exception {
        assertTrue(PointsBalance.getInstance(app).addPoints("12"));
        // Dropping the singletons makes the dialog read the stored balance, not a value kept in
        // memory.
        newRun();
        AdSizing sizing = new AdSizing(0, 0);
        sizing.setFlags(0x10);
        new DialogRunnable(Robolectric.buildActivity(Activity.class).setup().get(), sizing).run();
        TitleBar bar = DialogRunnableTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TitleBar.class);
        // The points text sits in the first child of the title bar's second child, and is shown as
        // "12", not "12.0".
        assertEquals("12", ((TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void backupFileRestoresANewerBalance() throws Exception {
        // The backup file needs write permission and mounted external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PointsBalance balance = PointsBalance.getInstance(app);
        assertTrue(balance.addPoints("10"));
        SharedPreferences prefs = app.getSharedPreferences("ads_cache", 0);
        // Snapshot of the preferences holding 10.
        Map<String, ?> older = prefs.getAll();

        Thread.sleep(5);
        // Moves on both the wall clock and SystemClock, so the second save is later by either
        // clock.
        SystemClock.sleep(1000);
        assertTrue(balance.addPoints("5"));

        // the preferences go back to the older snapshot; the backup file holds the newer one
        SharedPreferences.Editor editor = prefs.edit();
        // Only String values are put back; any other value is left as it is.
        for (Map.Entry<String, ?> e : older.entrySet()) {
            if (e.getValue() instanceof String) {
                editor.putString(e.getKey(), (String) e.getValue());
            }
        }
        editor.commit();
        // 15.0 means the newer backup wins over the older preferences.
        assertEquals("15.0", balance.getBalance());
    }

    @Test
    public void concurrentChangesAreAllKept() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PointsBalance balance = PointsBalance.getInstance(app);
        // Two workers × 10 adds of 1 must give 20.0; any lost update shows a lower total.
        Thread[] workers = new Thread[2];
        for (int t = 0; t < workers.length; t++) {
            workers[t] = new Thread(() -> {
                for (int i = 0; i < 10; i++) {
                    balance.addPoints("1");
                }
            });
            // A daemon thread that deadlocks does not keep the JVM running after the test.
            workers[t].setDaemon(true);
            workers[t].start();
        }
        for (Thread worker : workers) {
            worker.join(30000);
            // Still alive after 30 s of waiting counts as a deadlock.
            assertFalse("deadlocked", worker.isAlive());
        }
        assertEquals("20.0", balance.getBalance());
    }

    @Test
    public void legacyBalanceMigratesOnceWhenTheMarkerCannotBeWritten() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file stands where the directory would go, so nothing can be written under it.
        File notADirectory = new File(Environment.getExternalStorageDirectory(), "temp");
        notADirectory.getParentFile().mkdirs();
        assertTrue(notADirectory.createNewFile());
        // Legacy storage: "points" holds the encrypted balance and "salt" holds its encoded key.
        byte[] key = CryptoHelper.generateKey();
        app.getSharedPreferences("offers_points", 0).edit()
                .putString("points", CryptoHelper.encrypt("3", app.getPackageName(), key))
                .putString("salt", new String(ByteCodec.encode(key))).commit();

        PointsBalance balance = PointsBalance.getInstance(app);
        // The migrated value comes back as stored, "3", not "3.0".
        assertEquals("3", balance.getBalance());
        assertTrue(balance.addPoints("5"));
        // 8.0 rather than 11.0 shows that the legacy balance was counted only once.
        assertEquals("8.0", balance.getBalance());
    }
}
