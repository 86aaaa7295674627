// Stand-in for ironSource's thread manager: runs the task, then releases the latch.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public class IronSourceThreadManager {
    public static void b(Runnable task, CountDownLatch latch) {
        if (task != null) task.run();
        if (latch != null) latch.countDown();
    }
}
