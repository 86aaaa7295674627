package flavor;

import app.billing2.BillingResultListener;

/**
 * Process-wide billing state of this build's store flavor, Google Play.
 */
public final class BillingHolder {
    static final BillingHolder INSTANCE = new BillingHolder();

    public final String market = "Google Play";
    public final Object activityResultListener = new BillingResultListener();
    public Object billingClient;
    public Object billingStore;
    public String userId;

    public static BillingHolder getInstance() {
        return INSTANCE;
    }
}
