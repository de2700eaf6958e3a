package dd.ff.aa.libs.adsbase.downloadui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.ads.sdk.libs.adsbase.ad.data.AdData;
import app.ads.sdk.libs.adsbase.ad.data.AppInfo;
import app.ads.sdk.libs.adsbase.ad.data.DownloadInfo;
import app.ads.sdk.libs.adsbase.js.model.JsCallback;
import app.ads.sdk.libs.adsbase.js.webview.AdWebViewManager;
import app.ads.sdk.libs.adsbase.text.DownloadTexts;
import app.ads.sdk.libs.common.download.listener.DownloadListener;
import app.libs.adsbase.js.model.AdInfo;
import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.image.cache.entry.CacheKey;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    private static final byte[] APK = new byte[20000];

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, List<Integer>> events = new ConcurrentHashMap<>();
    private final AtomicInteger apkHits = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            apkHits.incrementAndGet();
            ex.sendResponseHeaders(200, APK.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(APK);
            }
        });
        server.createContext("/track", ex -> {
            String event = Uri.parse(ex.getRequestURI().toString()).getQueryParameter("event");
            events.computeIfAbsent(ex.getRequestURI().getPath(), k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(Integer.parseInt(event));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void registerDownloadsTheAppAndTellsPageUserAndServer() throws Exception {
        WebView page = webView("page1");
        String url = base + "/app.apk?job";
        DownloadController.getInstance(app).register(ad("ad1", url, null, "/track1"), new JsCallback("fn", "11", "page1"));

        File file = new File(new File(app.getFilesDir(), "downloads"), new CacheKey(url).getFileName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = new CacheKey(url).getFileName().hashCode();
        waitFor(() -> events("/track1").size() == 3 && shadowOf(nm).getNotification(id) != null
                && DownloadTexts.getNotificationText().equals(text(shadowOf(nm).getNotification(id))));

        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        assertEquals("javascript:fn(11,{\"a\":\"ad1\",\"b\":1})", shadowOf(page).getLastLoadedUrl());
        assertTrue(ShadowToast.showedToast(DownloadTexts.getAddedTip()));
        assertTrue(ShadowToast.showedToast(String.format(DownloadTexts.getStartedTipFormat(), "示例应用")));
        List<Integer> codes = new ArrayList<>(events("/track1"));
        Collections.sort(codes);
        assertEquals(List.of(2, 6, 7), codes);
        // The installer is opened for the finished file.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void adWithoutAppInfoTipsStartAndCompletionNotItsClickUrl() {
        String url = base + "/app.apk?noinfo";
        AdInfo ad = ad("ad5", url, null, "/track5");
        ad.getAdData().setAppInfo(null);
        ad.setClickUrl("http://127.0.0.1/click");
        new DownloadController(app).register(ad, null);

        waitFor(() -> ShadowToast.showedToast(DownloadTexts.getCompletedTip()));
        assertTrue(ShadowToast.showedToast(DownloadTexts.getStartedTip()));
        assertFalse(ShadowToast.showedToast("http://127.0.0.1/click"));
    }

    @Test
    public void wrongMd5FailsAndDispatchCallbackSendsFinished() {
        WebView page = webView("page2");
        String url = base + "/app.apk?md5";
        DownloadController controller = new DownloadController(app);
        controller.register(ad("ad2", url, "00000000000000000000000000000000", "/track2"), new JsCallback("fn", "12", "page2"));

        waitFor(() -> "javascript:fn(12,{\"a\":\"ad2\",\"b\":0})".equals(shadowOf(page).getLastLoadedUrl()));
        assertTrue(ShadowToast.showedToast(DownloadTexts.getFailedTip()));
        assertFalse(new File(new File(app.getFilesDir(), "downloads"), new CacheKey(url).getFileName()).exists());

        controller.dispatchCallback(url.hashCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:fn(12,{\"a\":\"ad2\",\"b\":3})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void alreadyDownloadedFileReportsOnlyCode7() {
        String url = base + "/app.apk?again";
        DownloadController controller = new DownloadController(app);
        controller.register(ad("ad3", url, null, "/track3"), null);
        waitFor(() -> events("/track3").size() == 3);

        controller.register(ad("ad3", url, null, "/track4"), null);
        waitFor(() -> events("/track4").size() >= 1);
        assertEquals(List.of(7), events("/track4"));
        assertEquals(1, apkHits.get());
    }

    @Test
    public void dispatchToTasksReachesOnlyOutsideListeners() {
        DownloadController controller = new DownloadController(app);
        List<Integer> heard = new ArrayList<>();
        controller.addListener(new Recorder(heard));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        controller.dispatchToTasks(4);
        // One runnable is posted per outside listener; the built-in three get none.
        main.runOneTask();
        assertEquals(List.of(4), heard);
        assertTrue(main.isIdle());
    }

    private List<Integer> events(String path) {
        return events.getOrDefault(path, Collections.emptyList());
    }

    private WebView webView(String id) {
        WebView view = new WebView(app);
        AdWebViewManager.getInstance().register(id, view);
        return view;
    }

    private AdInfo ad(String id, String url, String md5, String trackPath) {
        DownloadInfo download = new DownloadInfo();
        download.setUrl(url);
        download.setMd5(md5);
        AppInfo appInfo = new AppInfo();
        appInfo.setName("示例应用");
        AdData data = new AdData();
        data.setId(id);
        data.setDownloadInfo(download);
        data.setAppInfo(appInfo);
        AdPayload payload = new AdPayload();
        payload.setSourceId("s");
        payload.setCreativeId("c");
        payload.setTargetUrl("t");
        payload.setTrackUrl(base + trackPath);
        AdInfo ad = new AdInfo();
        ad.setTitle("示例广告");
        ad.setAdData(data);
        ad.setExtra(payload);
        return ad;
    }

    private static String text(Notification n) {
        CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    // Main-thread events come from FetchManager's posts, so the main looper is run while waiting.
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class Recorder implements DownloadListener {
        private final List<Integer> heard;

        Recorder(List<Integer> heard) {
            this.heard = heard;
        }

        @Override
        public void onEvent(int event) {
            heard.add(event);
        }

        @Override
        public void onDownloadProgress(CacheKey key, long bytesRead, long contentLength, int percent, long speed) {
        }

        @Override
        public void onDownloadAdded(CacheKey key) {
        }

        @Override
        public void onDownloadStarted(CacheKey key) {
        }

        @Override
        public void onDownloadCompleted(CacheKey key) {
        }

        @Override
        public void onDownloadFailed(CacheKey key) {
        }

        @Override
        public void onDownloadStopped(CacheKey key) {
        }
    }
}
