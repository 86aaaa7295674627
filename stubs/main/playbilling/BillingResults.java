// Stand-in for Play Billing's shared BillingResult constants.
package playbilling;

public final class BillingResults {
    public static final BillingResult ok = new BillingResult(0, ""), subscriptionsSupported = ok,
            featureNotSupported = new BillingResult(-2, "Feature is not supported."),
            subscriptionsNotSupported = new BillingResult(-2, "Subscriptions are not supported.");
}
