// Stand-in for Play Billing's testing client (billing overrides testing): answers like the plain client.
package playbilling;

import android.app.Activity;

import app.billing2.BillingClientWrapper;
import com.calmenex.analytis.EventLogger;

public final class ExtendedBillingClient extends BillingClient {
    public ExtendedBillingClient(EventLogger logger, Activity activity, BillingClientWrapper listener, BillingClientBuilder builder) {
        super(logger, activity, listener, builder);
    }

    public ExtendedBillingClient(EventLogger logger, Activity activity, BillingClientBuilder builder) {
        super(logger, activity, null, builder);
    }
}
