/*
 * A single method; id and argument correspond to the fields a PendingCall holds.
 */
package calls;

/**
 * Receives a pending call, with the callback for its result (may be null).
 */
public interface CallTarget {
    void deliver(Object id, Object argument, CallResult result);
}
