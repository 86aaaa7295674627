/*
 * Implements n0.c with no state; the constructor ignores kind.
 */
package callbacks;

/**
 * The getBillingConfig response listener (kind 15). BillingConfigCallback saves the country code itself, so the
 * listener has nothing left to do.
 */
public final class CompleteListener implements n0.c {
    public CompleteListener(int kind) {
    }
}
