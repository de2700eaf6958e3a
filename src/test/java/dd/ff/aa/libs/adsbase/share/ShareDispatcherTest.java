package dd.ff.aa.libs.adsbase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sdk.core.libs.adsbase.res.Icons;
import com.sdk.core.libs.adsbase.share.wechat.WeChatHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.libs.adsbase.js.model.AdPayload;
import dd.ff.aa.libs.adsbase.cache.SecondaryCache;

@RunWith(RobolectricTestRunner.class)
public class ShareDispatcherTest {

    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    private HttpServer server;
    private String base;
    private Activity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every path is recorded. Paths starting with /img return icon bytes, /missing returns
        // 404, and anything else returns 200 with no body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(path);
            byte[] body = path.startsWith("/img") ? Icons.timeline() : new byte[0];
            // A length of -1 tells HttpServer there is no body, so writing the empty array
            // afterwards sends nothing.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void installWeChat(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = WeChatHelper.PACKAGE;
        info.versionName = versionName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ShareInfo info(int shareType) {
        ShareInfo info = new ShareInfo();
        info.key = "ad-" + shareType;
        info.linkUrl = base + "/page?id=7";
        info.imageUrl = base + "/img-" + shareType + ".png";
        info.shareType = shareType;
        info.toastText = "分享成功";
        return info;
    }

    // Runs the main looper until WeChat is started or a toast shows, for at most 10 s.
    private Intent awaitShare() throws InterruptedException {
        Intent intent = null;
        // Stops as soon as WeChat starts or any toast shows. A null result with a toast therefore
        // means the share failed.
        for (int i = 0; i < 200 && intent == null && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        return intent;
    }

    /**
     * Runs pending main-looper work first, so a toast posted there is counted.
     */
    private String centerToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksWeChatBeforeSharing() {
        // Without WeChat installed, dispatch stops at a centre toast.
        ShareDispatcher.dispatch(activity, 1, info(2));
        assertEquals("还没有安装微信哦～", centerToast());

        installWeChat("4.1.9");
        ShareDispatcher.dispatch(activity, 1, info(2));
        // Version 4.1.9 is installed but too old for the timeline, so nothing starts.
        assertEquals("当前微信版本过低，不支持分享到朋友圈", centerToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Request code 2 needs WeChat only, not the timeline version.
        ShareDispatcher.dispatch(activity, 2, info(2));
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void linkShareStartsWeChatThenToastsAndReports() throws Exception {
        installWeChat("8.0.1");
        AdPayload payload = new AdPayload();
        payload.setSourceId("s1");
        payload.setCreativeId("c1");
        payload.setTargetUrl(base + "/target");
        payload.setTrackUrl(base + "/track");
        // Saved under "ad-2", the same key as info(2), so the dispatcher finds the track URL for
        // its report.
        assertTrue(ShareCache.saveShareInfo(app, "ad-2", payload));

        ShareDispatcher.dispatch(activity, 1, info(2));

        Intent intent = shadowOf(app).getNextStartedActivity();
        // Request code 1 arrives as scene 1, and share type 2 sends the link as plain text.
        assertEquals(1, intent.getIntExtra(WeChatHelper.EXTRA_SCENE, -1));
        assertEquals(base + "/page?id=7", intent.getStringExtra(Intent.EXTRA_TEXT));

        // The success toast and the report come 1500 ms after WeChat starts. That matches the
        // bottom-toast delay in ToasterTest.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("/track?event=90", requests.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void imageShareLoadsTheImageFirst() throws Exception {
        installWeChat("8.0.1");
        // Share type 0 loads the image before WeChat starts and shows a progress dialog while it
        // does.
        ShareInfo info = info(0);
        ShareDispatcher.dispatch(activity, 1, info);

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent intent = awaitShare();
        // The link gets shcn=1 added to its existing query, and the loaded image goes along as
        // thumbnail bytes.
        assertEquals(base + "/page?id=7&shcn=1", intent.getStringExtra(WeChatHelper.EXTRA_LINK));
        assertTrue(intent.getByteArrayExtra(WeChatHelper.EXTRA_THUMB_DATA).length > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        // Now SecondaryCache holds the image: the next share goes at once, with no dialog.
        assertNotNull(SecondaryCache.getInstance(app).getCachedBitmap(info.imageUrl));
        // Clears the dialog record, so a dialog left from the first share cannot satisfy the next
        // check.
        ShadowDialog.reset();
        ShareDispatcher.dispatch(activity, 1, info);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // An image the server can't give: the failure toast, and no share.
        info.imageUrl = base + "/missing.png";
        ShareDispatcher.dispatch(activity, 1, info);
        // The 404 ends in a toast rather than a started activity, so awaitShare returns null.
        assertNull(awaitShare());
        assertEquals("当前分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
