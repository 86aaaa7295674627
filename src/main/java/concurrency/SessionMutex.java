package concurrency;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock that guards a session dependency.
 */
public final class SessionMutex extends ReentrantLock {
}
