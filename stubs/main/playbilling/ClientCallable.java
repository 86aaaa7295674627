// Stand-in for Play Billing's getBillingConfig service call: asks the client for its config and hands the reply to the callback.
package playbilling;

import app.billing.BillingConfigCallback;
import callbacks.CompleteListener;
import com.calmenex.analytis.AnalyticsHub;

import java.util.concurrent.Callable;

public final class ClientCallable implements Callable<Object> {
    final BillingClient client;
    final CompleteListener listener;

    public ClientCallable(BillingClient client, CompleteListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        new BillingConfigCallback(listener, AnalyticsHub.getInstance(), BillingLogger.clientId).zza(client.getBillingConfig());
        return null;
    }
}
