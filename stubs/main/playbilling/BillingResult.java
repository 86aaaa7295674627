// Stand-in for Play Billing's BillingResult: response code and debug message.
package playbilling;

public class BillingResult extends i.h {
    public final int responseCode;
    public final String debugMessage;
    public int subResponseCode;

    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode);
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
