package ads.sdk.libs.util.unzip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ads.sdk.libs.util.callback.ProgressCallback;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Recorder implements ProgressCallback {
        final List<String> events = new ArrayList<>();
        @Override public void onStart() { events.add("start"); }
        @Override public void onProgress(int progress) { events.add("progress " + progress); }
        @Override public void onFinish(int total, int failed) { events.add("finish " + total + "/" + failed); }
        @Override public void onError() { events.add("error"); }
    }

    private File zip(String... names) throws Exception {
        File file = tmp.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name as bytes, so "sub/b.txt" is 9 bytes long.
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void extractsOnCallingThreadAndCountsEscapingEntryAsFailed() throws Exception {
        File zip = zip("a.txt", "sub/b.txt", "../evil.txt");
        File out = new File(tmp.getRoot(), "out");
        Recorder rec = new Recorder();
        // false because one of the three entries failed.
        assertFalse(new ZipExtractor(zip, out.getPath(), rec, false).extract());

        // Progress is whole percent of entries done: 1 of 3 gives 33, 2 of 3 gives 66; finish
        // reports 3 entries, 1 failed.
        assertEquals("[start, progress 33, progress 66, progress 100, finish 3/1]", rec.events.toString());
        assertEquals(9, new File(out, "sub/b.txt").length());
        // The "../" entry must not land in the parent of the target folder.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());

        // Not a zip: one onError and no onFinish.
        Recorder bad = new Recorder();
        assertFalse(new ZipExtractor(tmp.newFile("bad.zip"), out.getPath(), bad, false).extract());
        assertEquals("[error]", bad.events.toString());
    }

    @Test
    public void postsCallbacksToMainThreadFromWorker() throws Exception {
        File zip = zip("a.txt");
        Recorder rec = new Recorder();
        boolean[] result = new boolean[1];
        // No target given: a sibling directory named after the zip.
        Thread worker = new Thread(() -> result[0] = new ZipExtractor(zip, null, rec, true).extract());
        worker.start();
        worker.join(10000);

        assertTrue(result[0]);
        assertTrue(new File(tmp.getRoot(), "pack/a.txt").isFile());
        // Nothing delivered yet: the worker posted every callback to the main looper, which runs
        // them only when idled.
        assertTrue(rec.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, progress 100, finish 1/0]", rec.events.toString());
    }

    @Test
    public void keepsNonAsciiNamesAndAZipNamedWithoutADot() throws Exception {
        // A non-ASCII entry name; ZipOutputStream writes names as UTF-8 by default.
        File zip = zip("中文.txt");
        File out = new File(tmp.getRoot(), "out");
        assertTrue(new ZipExtractor(zip, out.getPath(), null, false).extract());
        assertTrue(new File(out, "中文.txt").isFile());

        File plain = new File(tmp.getRoot(), "pack");
        assertTrue(zip.renameTo(plain));
        assertTrue(new ZipExtractor(plain, null, null, false).extract());
        // Extracting a dotless zip with no target still succeeds and leaves the zip a file, not
        // replaced by a folder of its name.
        assertTrue(plain.isFile());
    }
}
