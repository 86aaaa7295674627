/*
 * Public fields are set directly and copied into a new BillingOutcome on every build; responseCode
 * starts at 0.
 */
package app.billing;

public final class BillingOutcomeBuilder {
    public int responseCode;
    public String debugMessage = "";

    public BillingOutcome build() {
        return new BillingOutcome(responseCode, debugMessage);
    }
}
