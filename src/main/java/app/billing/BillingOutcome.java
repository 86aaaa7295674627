/*
 * A BillingResult subtype with a package-private constructor, so code in other packages gets one
 * through newBuilder or a shared constant.
 */
package app.billing;

import playbilling.BillingResult;

/**
 * A billing result built field by field (see BillingOutcomeBuilder).
 */
public final class BillingOutcome extends BillingResult {
    BillingOutcome(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }

    public static BillingOutcomeBuilder newBuilder() {
        return new BillingOutcomeBuilder();
    }
}
