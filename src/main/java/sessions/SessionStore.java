/*
 * One static slot for the current session; volatile, so a session set on one thread is visible on
 * others, and null means none.
 */
package sessions;

/**
 * The session held in memory, if any.
 */
public final class SessionStore {
    public static volatile SessionInfo currentSession;
}
