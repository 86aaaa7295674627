/*
 * Runs the two steps that follow billing connection setup. Mode 1 logs success, schedules mode 0
 * through runWhenReady and starts an async client call with a 30000 ms timeout. Mode 0 queries
 * owned "inapp" purchases and hands the response to BillingListener mode 1.
 */
package app.billing2;

import params.BillingParams;

import android.util.Log;

import playbilling.BillingClient;
import playbilling.BillingResult;
import playbilling.ClientCallable;

import com.facebook.ads.TargetTask;
import com.google.android.gms.internal.play_billing.zzjs;

import callbacks.CompleteListener;

public final class BillingSetupTask implements Runnable {
    /**
     * Any mode other than 0 runs the post-setup branch.
     */
    public final int mode;
    public final BillingClientWrapper client;

    public BillingSetupTask(BillingClientWrapper client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BillingClientWrapper wrapper = this.client;
                BillingClient billingClient = wrapper.billingClient;
                // Skipped when the wrapper has no client.
                if (billingClient != null) {
                    BillingParams params = new BillingParams(9);
                    params.value = "inapp";
                    billingClient.queryPurchasesAsync(params.build(),
                            new BillingListener(wrapper, 1));
                }
                break;
            }
            default: {
                BillingClientWrapper wrapper = this.client;
                Log.d("BillingGoogle", "Setup successful. Querying inventory.");
                wrapper.runWhenReady(new BillingSetupTask(wrapper, 0));
                Log.d("BillingGoogle", "saveBillingCountyCode: 1");
                BillingClient billingClient = wrapper.billingClient;
                CompleteListener listener = new CompleteListener(15);
                // A null return from executeAsync is logged as a missing-result failure event,
                // using the client's default result.
                if (BillingClient.executeAsync(
                        new ClientCallable(billingClient, listener),
                        30000L,
                        new TargetTask(billingClient, listener),
                        billingClient.getExecutor(),
                        billingClient.getHandler())
                        == null) {
                    BillingResult result = billingClient.createDefaultResult();
                    billingClient.logFailureEvent(13,
                            zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC, result);
                }
                break;
            }
        }
    }
}
