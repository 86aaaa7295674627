/*
 * Mutable record for one async billing call; result stays null until complete is called.
 */
package app.billing;

/**
 * An async billing call: its client, its log event code and the result it ended with (set by complete).
 */
public final class AsyncBillingCall {
    public i.c client;
    public int eventCode;
    public i.h result;

    public void complete(i.h result) {
        this.result = result;
    }
}
