package dd.ff.aa.libs.image.cache;

import static dd.ff.aa.libs.image.cache.TestHttp.waitFor;
import static org.junit.Assert.*;

import dd.ff.aa.libs.image.cache.directory.CacheDirectory;
import dd.ff.aa.libs.image.cache.entry.CacheKey;
import dd.ff.aa.libs.image.cache.store.CacheStore;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileImageLoaderTest {
    private static final byte[] BODY = "image bytes".getBytes();
    private TestHttp http;
    private TestLoader loader;

    /** A library caller's loader: files in one folder; hooks recorded as "hook url". */
    static class TestLoader extends FileImageLoader {
        final List<String> hooks = new ArrayList<String>();
        /**
         * Every key maps to this one folder, so file(url) finds what load wrote.
         */
        final CacheDirectory directory = new CacheDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "loader"));

        TestLoader() { super(RuntimeEnvironment.getApplication()); }

        protected CacheStore getStore() { return new CacheStore(); }
        protected CacheDirectory getCacheDirectory(CacheKey key) { return directory; }
        protected boolean isRemoteUrl(String url) { return url.startsWith("http"); }
        private void hook(String name, CacheKey key) { hooks.add(name + " " + key.getUrl()); }
        protected void handleLoadSuccess(CacheKey key) { hook("start", key); }
        protected void handleLoadFailure(CacheKey key) { hook("stop", key); }
        protected void handleFinish(CacheKey key) { hook("finish", key); }
        protected void handleRemove(CacheKey key) { hook("remove", key); }
        protected void handleError(CacheKey key) { hook("error", key); }
        protected void handleReady(CacheKey key) { hook("ready", key); }
        /**
         * The dispatch hooks do nothing; only the handle hooks are recorded.
         */
        protected void dispatchLoadSuccess(Object target, CacheKey key) {}
        protected void dispatchLoadFailure(Object target, CacheKey key) {}
        protected void dispatchFinish(Object target, CacheKey key) {}
        protected void dispatchRemove(Object target, CacheKey key) {}
        protected void dispatchError(Object target, CacheKey key) {}
        protected void dispatchReady(Object target, CacheKey key) {}
        protected void dispatchProgress(Object target, CacheKey key, long read, long length, int progress, long ms) {}
    }

    @Before
    public void setUp() throws Exception {
        // In TestHttp a 3xx body becomes the Location header, so /go redirects to /file.png.
        http = new TestHttp().route("/file.png", 200, BODY).route("/go", 302, "/file.png".getBytes());
        loader = new TestLoader();
    }

    @After
    public void tearDown() {
        http.server.stop(0);
    }

    @Test
    public void loadDownloadsAndFinishesThenAFileAlreadyThereIsReady() throws Exception {
        String url = http.base + "/file.png";
        // True only means the request was taken; the outcome arrives later through the hooks.
        assertTrue(loader.load(url));
        waitFor(() -> loader.hooks.contains("finish " + url));
        assertEquals("[start " + url + ", finish " + url + "]", loader.hooks.toString());
        assertArrayEquals(BODY, Files.readAllBytes(file(url).toPath()));

        loader.hooks.clear();
        // The file is already there and matches the checksum, so it is ready without a second
        // download and hits stays at 1.
        assertTrue(loader.loadWithChecksum(url, md5(BODY)));
        // Any hook ends the wait, because ready is the only one expected.
        waitFor(() -> !loader.hooks.isEmpty());
        assertEquals("[ready " + url + "]", loader.hooks.toString());
        assertEquals(1, http.hits.get());
    }

    @Test
    public void aWrongChecksumIsRemovedAndUnreachableOrUnresolvableUrlsFail() throws Exception {
        String url = http.base + "/file.png";
        // A checksum that does not match the downloaded bytes deletes the file and ends in remove.
        assertTrue(loader.loadWithChecksum(url, md5("other".getBytes())));
        waitFor(() -> loader.hooks.contains("remove " + url));
        assertFalse(file(url).exists());

        int port;
        // Port 0 picks a free port, and closing the socket leaves it with no listener, so
        // connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String unreachable = "http://127.0.0.1:" + port + "/file.png";
        loader.hooks.clear();
        assertTrue(loader.load(unreachable));
        waitFor(() -> loader.hooks.contains("remove " + unreachable));
        // A failed connection still reports start first, then remove, with no finish.
        assertEquals("[start " + unreachable + ", remove " + unreachable + "]", loader.hooks.toString());

        // A url that can't be resolved fails through its task.
        loader.hooks.clear();
        // A url that can't be resolved is still taken, so load returns true.
        assertTrue(loader.load("nothing"));
        waitFor(() -> loader.hooks.contains("remove nothing"));
    }

    @Test
    public void aUrlWithAQueryIsResolvedThroughItsRedirect() throws Exception {
        String finalUrl = http.base + "/file.png";
        // Hooks and the cached file use the url reached after the redirect, not the requested one
        // with its query and fragment.
        assertTrue(loader.load(http.base + "/go?id=1#top"));
        waitFor(() -> loader.hooks.contains("finish " + finalUrl));
        assertEquals("[start " + finalUrl + ", finish " + finalUrl + "]", loader.hooks.toString());
        assertArrayEquals(BODY, Files.readAllBytes(file(finalUrl).toPath()));
    }

    private File file(String url) {
        return loader.getFile(new CacheKey(url), null);
    }

    private static String md5(byte[] bytes) throws Exception {
        // Signum 1 keeps the digest positive, and %032x zero-pads it to 32 hex digits, so a digest
        // whose first byte is 0x0a gives "0a..." and not "a...".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
