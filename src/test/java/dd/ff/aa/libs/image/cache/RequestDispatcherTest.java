package dd.ff.aa.libs.image.cache;

import static dd.ff.aa.libs.image.cache.TestHttp.waitFor;
import static org.junit.Assert.*;

import dd.ff.aa.libs.image.cache.directory.CacheDirectory;
import dd.ff.aa.libs.image.cache.entry.CacheKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    /** A library caller's dispatcher: a file is good when not empty; hooks recorded as "hook url". */
    static class TestDispatcher extends RequestDispatcher {
        final List<String> hooks = new ArrayList<String>();

        TestDispatcher() {
            super(RuntimeEnvironment.getApplication(),
                    new CacheDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "requests")));
        }

        /**
         * Any file that is not empty passes the check.
         */
        public boolean checkFile(CacheKey key) { return key.getFile().length() > 0; }
        /**
         * Never skipping means every file already there goes through checkFile.
         */
        public boolean skipCheck(CacheKey key) { return false; }
        protected void hookLoadSuccess(CacheKey key) { hooks.add("start " + key.getUrl()); }
        protected void hookLoadFailure(CacheKey key) { hooks.add("stop " + key.getUrl()); }
        protected void hookError(CacheKey key) { hooks.add("error " + key.getUrl()); }
        protected void hookRemove(CacheKey key) { hooks.add("remove " + key.getUrl()); }
        protected void hookFinish(CacheKey key) { hooks.add("finish " + key.getUrl()); }
        protected void hookProgress(CacheKey key, long read, long length, int progress, long ms) {}
        protected void hookReady(CacheKey key) { hooks.add("ready " + key.getUrl()); }
    }

    @Test
    public void eachRequestGetsOneTerminalHook() throws Exception {
        TestHttp http = new TestHttp().route("/a.png", 200, "abc".getBytes()).route("/gone.png", 404, null);
        TestDispatcher dispatcher = new TestDispatcher();
        String ok = http.base + "/a.png";
        String gone = http.base + "/gone.png";
        try {
            // A scheme other than http is refused at once, with no hook at all.
            assertFalse(dispatcher.addRequest("ftp://127.0.0.1/a.png"));
            assertTrue(dispatcher.addRequest(ok));
            assertTrue(dispatcher.addRequest(gone));
            // Each url's terminal hook arrives from a background task, so the test waits for both.
            waitFor(() -> dispatcher.hooks.contains("finish " + ok) && dispatcher.hooks.contains("remove " + gone));

            // a file already there is ready; a repeated terminal event for a finished key is dropped
            assertTrue(dispatcher.addRequest(ok));
            // A file already there gets ready without a new start.
            waitFor(() -> dispatcher.hooks.contains("ready " + ok));
            // If this were not dropped, a second "finish" for ok would appear in the list.
            dispatcher.onComplete(new CacheKey(ok));
        } finally {
            http.server.stop(0);
        }
        // Hooks come from several threads in no fixed order, so they are sorted before the check.
        Collections.sort(dispatcher.hooks);
        assertEquals("[finish " + ok + ", ready " + ok + ", remove " + gone + ", start " + ok + ", start " + gone + "]",
                dispatcher.hooks.toString());
    }
}
