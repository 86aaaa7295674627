/*
 * One shared BillingOutcome for internal errors, code 6, reused rather than rebuilt.
 */
package app.billing;

public final class BillingOutcomes {
    public static final BillingOutcome errorResult = new BillingOutcome(6, "An internal error occurred.");
}
