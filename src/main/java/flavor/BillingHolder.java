/*
 * One eagerly created instance, reached through getInstance, holds mutable billing objects and the
 * user id without synchronisation.
 */
package flavor;

import app.billing2.BillingResultListener;

/**
 * Process-wide billing state of this build's store flavor, Google Play.
 */
public final class BillingHolder {
    static final BillingHolder INSTANCE = new BillingHolder();

    // Not final: a final field with a constant would be copied into its Java readers at compile time.
    public String market = "Google Play";
    /**
     * Created once with the holder and never replaced, unlike the other fields.
     */
    public final Object activityResultListener = new BillingResultListener();
    public Object billingClient;
    public Object billingStore;
    public String userId;

    public static BillingHolder getInstance() {
        return INSTANCE;
    }
}
