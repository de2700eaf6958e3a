package app.libs.support;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    @Test
    public void executeRunsTaskOnSharedPool() throws Exception {
        Thread caller = Thread.currentThread();
        Thread[] ran = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(() -> {
            ran[0] = Thread.currentThread();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(ran[0] != caller);
    }
}
