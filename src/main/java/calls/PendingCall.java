/*
 * An immutable pair of id and argument; neither is checked, so either may be null.
 */
package calls;

/**
 * A call waiting to be delivered: its id and argument.
 */
public final class PendingCall {
    public final Object id;
    public final Object argument;

    public PendingCall(Object id, Object argument) {
        this.id = id;
        this.argument = argument;
    }
}
