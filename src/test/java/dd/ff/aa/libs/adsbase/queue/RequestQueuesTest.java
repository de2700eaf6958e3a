package dd.ff.aa.libs.adsbase.queue;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dd.ff.aa.libs.core.store.RequestQueue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestQueuesTest {

    @Test
    public void sameQueueEachCallAndItRunsTasks() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        RequestQueue queue = RequestQueues.getNetworkQueue(ctx);
        // The same network queue comes back on every call, and it is a different object from the
        // media queue.
        assertSame(queue, RequestQueues.getNetworkQueue(ctx));
        assertNotSame(queue, RequestQueues.getMediaQueue(ctx));

        // The latch reaches zero only if all three tasks ran within 5 s.
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            queue.execute(done::countDown);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
