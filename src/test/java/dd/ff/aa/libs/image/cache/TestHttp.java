package dd.ff.aa.libs.image.cache;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** The cache tests' local HTTP server on 127.0.0.1: each path answers one status and body (a 3xx body is its Location); requests are counted. */
public class TestHttp {
    public final HttpServer server;
    public final String base;
    public final AtomicInteger hits = new AtomicInteger();

    public TestHttp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public TestHttp route(String path, int code, byte[] body) {
        server.createContext(path, exchange -> {
            // Every request counts, redirects included, so a test can tell whether a download
            // happened.
            hits.incrementAndGet();
            if (code / 100 == 3) {
                exchange.getResponseHeaders().add("Location", new String(body));
            }
            // Only 200 sends a body; for other codes -1 means no body, so a 404 route may pass
            // null.
            boolean withBody = code == 200;
            exchange.sendResponseHeaders(code, withBody ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (withBody) {
                    out.write(body);
                }
            }
        });
        return this;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline, measured on the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs callbacks posted to the main looper, which the background tasks use to report
            // back.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
