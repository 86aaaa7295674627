/*
 * Holds the process-wide flush setting; volatile, so a change made on one thread is seen by
 * readers on others, and it starts at 1.
 */
package sdkcore;

/**
 * The app-events flush behaviour: 1 automatic, 2 explicit only.
 */
public final class InitHelper {
    public static volatile int flushBehavior = 1;

    public static int getFlushBehavior() {
        return flushBehavior;
    }
}
