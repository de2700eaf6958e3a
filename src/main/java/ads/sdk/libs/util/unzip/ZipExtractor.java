/*
 * Unpacks a zip archive into a target directory and reports start, per-entry progress, finish and
 * error to a ProgressCallback. The constructor fixes the archive, the target directory and whether
 * notices must reach the main thread. extract then clears and recreates the directory and writes
 * each entry, counting entries that would land outside the directory or fail to write. Each notify
 * method calls the callback directly, except when main-thread delivery was asked for and extract
 * runs on another thread. In that case it posts one of the notifier runnables, which read the
 * package-visible callback field.
 */
package ads.sdk.libs.util.unzip;

import dd.ff.aa.libs.core.util.FileUtils;
import dd.ff.aa.libs.core.util.ThreadUtils;
import ads.sdk.libs.util.callback.ProgressCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private File zipFile;
    private String targetDir;
    /**
     * Package-visible so that the notifier runnables can read it when they run; when it is null,
     * every notice is dropped.
     */
    ProgressCallback callback;
    private boolean notifyOnMainThread;

    /**
     * A non-null dir is used as given; notifyMainThread decides whether callbacks are moved to the
     * main thread when extract runs on another thread.
     */
    public ZipExtractor(File zip, String dir, ProgressCallback cb, boolean notifyMainThread) {
        zipFile = zip;
        if (dir != null) {
            targetDir = dir;
        } else {
            try {
                // Without a target, uses a sibling directory named by the zip name up to its first
                // dot, e.g. "a.b.zip" gives "a"; when that is the whole name or empty, or on any
                // failure, the current time is used instead.
                String base = zip.getName().split("\\.")[0];
                targetDir = zip.getParent() + File.separator
                        + (base.length() > 0 && !base.equals(zip.getName()) ? base : System.currentTimeMillis());
            } catch (Throwable ignored) {
                targetDir = zip.getParent() + File.separator + System.currentTimeMillis();
            }
        }
        callback = cb;
        notifyOnMainThread = notifyMainThread;
    }

    // Returns true only when the archive was read and no entry failed
    public boolean extract() {
        boolean failed = false;
        ZipFile zip = null;
        int totalEntries = 0;
        int failedEntries = 0;
        try {
            File dirFile = new File(targetDir);
            // The target is deleted and created again before anything is read, so whatever it held
            // before is removed even when the archive later proves unreadable.
            FileUtils.delete(dirFile);
            dirFile.mkdir();

            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            ZipEntry entry = null;
            int progress = 0;
            // onStart is sent only for a non-empty archive. An empty one skips the loop and
            // reaches onFinish(0, 0), and extract returns true.
            if (zip.size() > 0) {
                totalEntries = zip.size();
                notifyStart();
            }

            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                progress++;
                // The percentage is computed after the entry is counted, so it runs from 100/size
                // up to 100; with 4 entries the notices are 25, 50, 75 and 100. Each notice is
                // sent before its entry is checked or written.
                notifyProgress(progress * 100 / zip.size());
                String entryName = entry.getName();
                File entryFile = new File(targetDir, entryName);
                // An entry whose canonical path falls outside the target, such as a name
                // containing "../", is counted as failed and never written.
                if (!isInsideDir(dirFile, entryFile)) {
                    failedEntries++;
                    continue;
                }
                if (entry.isDirectory()) {
                    // A directory entry is made with its parents; it fails only when no directory
                    // stands there afterwards.
                    if (!entryFile.mkdirs() && !entryFile.isDirectory()) {
                        failedEntries++;
                    }
                } else {
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        File dstFile = FileUtils.createFile(entryFile);
                        if (dstFile != null && dstFile.exists() && dstFile.isFile()) {
                            os = new BufferedOutputStream(new FileOutputStream(dstFile));
                            is = new BufferedInputStream(zip.getInputStream(entry));

                            int count;
                            byte data[] = new byte[2048];
                            while ((count = is.read(data, 0, 1024)) != -1) {
                                os.write(data, 0, count);
                            }
                        }
                    } catch (Exception e) {
                        failedEntries++;
                    } finally {
                        // The input stream is closed before the output stream, and a failure while
                        // closing either one is ignored.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (Throwable ignored) {
                        }

                        try {
                            if (os != null) {
                                os.close();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
            failed = true;
            notifyError();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Throwable ignored) {
            }
            // onFinish is sent only after the archive is closed and only when no error occurred.
            // Failed entries still turn the result false: 10 entries with one outside name give
            // onFinish(10, 1) and a false return.
            if (!failed) {
                notifyFinish(totalEntries, failedEntries);
                if (failedEntries > 0) {
                    failed = true;
                }
            }
        }

        return !failed;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. The added
     * separator keeps a sibling such as "/out2" from counting as inside "/out". An IOException
     * counts the file as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.equals(dirPath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Without main-thread delivery, or when already on the main thread, the callback runs at once
     * on this thread. Otherwise a StartNotifier is posted, so onStart may run after this call
     * returns.
     */
    private void notifyStart() {
        if (!notifyOnMainThread) {
            if (callback != null) {
                callback.onStart();
            }
        } else if (ThreadUtils.isMainThread()) {
            if (callback != null) {
                callback.onStart();
            }
        } else {
            ThreadUtils.getInstance().post(new StartNotifier(this));
        }
    }

    /**
     * Dispatches the same way as notifyStart. Each posted ProgressNotifier keeps its own
     * percentage, so queued notices still report the values they had when created.
     */
    private void notifyProgress(int progress) {
        if (!notifyOnMainThread) {
            if (callback != null) {
                callback.onProgress(progress);
            }
        } else if (ThreadUtils.isMainThread()) {
            if (callback != null) {
                callback.onProgress(progress);
            }
        } else {
            ThreadUtils.getInstance().post(new ProgressNotifier(this, progress));
        }
    }

    /**
     * Dispatches the same way as notifyStart; when it is posted, onFinish may arrive after extract
     * has already returned.
     */
    private void notifyFinish(int totalEntries, int failedEntries) {
        if (!notifyOnMainThread) {
            if (callback != null) {
                callback.onFinish(totalEntries, failedEntries);
            }
        } else if (ThreadUtils.isMainThread()) {
            if (callback != null) {
                callback.onFinish(totalEntries, failedEntries);
            }
        } else {
            ThreadUtils.getInstance().post(new FinishNotifier(this, totalEntries, failedEntries));
        }
    }

    /**
     * Dispatches the same way as notifyStart; when it is posted, onError may arrive after extract
     * has already returned false.
     */
    private void notifyError() {
        if (!notifyOnMainThread) {
            if (callback != null) {
                callback.onError();
            }
        } else if (ThreadUtils.isMainThread()) {
            if (callback != null) {
                callback.onError();
            }
        } else {
            ThreadUtils.getInstance().post(new ErrorNotifier(this));
        }
    }
}
