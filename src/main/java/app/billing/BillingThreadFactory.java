/*
 * Creates billing worker threads through the platform's default thread factory. Each thread is
 * named PlayBillingLibrary-N, where N comes from a counter starting at 1, so the first three
 * threads are -1, -2 and -3.
 */
package app.billing;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final AtomicInteger threadCount;

    /**
     * The client is only null-checked; it is not stored.
     */
    public BillingThreadFactory(BillingClientHost client) {
        super();
        Objects.requireNonNull(client);
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(runnable);
        StringBuilder sb = new StringBuilder();
        sb.append("PlayBillingLibrary-");
        // getAndIncrement keeps thread numbers unique even when threads are created concurrently.
        sb.append(threadCount.getAndIncrement());
        thread.setName(sb.toString());
        return thread;
    }
}
