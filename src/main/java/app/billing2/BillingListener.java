/*
 * Serves three callback roles for BillingClientWrapper: completion of the inventory task, the
 * response to the in-app purchases query, and receipt of a chosen ProductPrice. After the in-app
 * query it checks subscription support and logs the outcome through the client. It then either
 * chains a subscriptions query with SubscriptionQueryListener or hands the in-app results straight
 * to onPurchasesQueried. onComplete stores the Inventory produced by the constructor's task.
 */
package app.billing2;

import params.BillingParams;

import android.util.Log;

import playbilling.BillingClient;
import playbilling.BillingLogger;
import playbilling.BillingResult;
import playbilling.BillingResults;
import playbilling.PurchasesListener;

import com.facebook.appevents.i_2;
import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjn;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkk;
import com.google.android.gms.internal.play_billing.zzkn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import pricing.ProductPrice;

import queries.SubscriptionQueryListener;

import runners.TaskRunnable;

import clients.Inventory;

import java.util.List;

public final class BillingListener implements OnCompleteListener, PurchasesListener, PurchaseCallback {
    /**
     * Set by the creator: the wrapper's constructor uses 0 for the inventory task and
     * BillingSetupTask uses 1 for the in-app query. onPurchase runs the same steps in every mode.
     */
    public final int mode;
    public final BillingClientWrapper client;

    public BillingListener(BillingClientWrapper client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    /**
     * A null price notifies failure. Otherwise TaskRunnable 18 with the wrapper and price runs
     * once the client is connected.
     */
    @Override
    public void onPurchase(ProductPrice result) {
        switch (mode) {
            case 2: {
                BillingClientWrapper wrapper = this.client;
                if (result == null) {
                    BillingClientWrapper.notifyError();
                } else {
                    wrapper.runWhenReady(
                            new TaskRunnable(18, wrapper, result));
                }
                break;
            }
            default: {
                BillingClientWrapper wrapper = this.client;
                if (result == null) {
                    BillingClientWrapper.notifyError();
                } else {
                    wrapper.runWhenReady(
                            new TaskRunnable(18, wrapper, result));
                }
                break;
            }
        }
    }

    /**
     * Called with the in-app query's result; returns early when the wrapper has no client.
     */
    @Override
    public void onPurchasesResponse(BillingResult result, List purchases) {
        BillingClientWrapper wrapper = client;
        BillingClient client = wrapper.billingClient;
        if (client == null) {
            return;
        }
        // Records whether the in-app query succeeded. It travels to the subscription listener or
        // gates the direct hand-off below.
        boolean isInApp = result.responseCode == 0;

        BillingResult subResult;
        // When the feature check fails, the fixed feature-not-supported result is used. A failure
        // event is logged for a nonzero code, or a plain event for a zero code.
        if (!client.isFeatureSupported(i_2.b)) {
            subResult = BillingResults.featureNotSupported;
            zzjs errorType = zzjs.SERVICE_CONNECTION_NOT_READY;
            if (subResult.responseCode != 0) {
                client.logFailureEvent(5, errorType, subResult);
            } else {
                try {
                    client.logEvent(BillingLogger.buildEvent(5,
                            zzjz.BROADCAST_ACTION_UNSPECIFIED));
                } catch (Throwable t) {
                    com.google.android.gms.internal.play_billing.zzc.zzo(
                            "BillingClient", "Unable to log.", t);
                }
            }
        } else {
            // The supportsSubscriptions flag picks one of two fixed results. A nonzero code is
            // logged as an error payload and a zero code as a plain event. If building a payload
            // throws, the error is logged and a null event is passed on.
            if (client.supportsSubscriptions) {
                subResult = BillingResults.subscriptionsSupported;
            } else {
                subResult = BillingResults.subscriptionsNotSupported;
            }
            zzjs errorType = zzjs.SUBSCRIPTIONS_NOT_SUPPORTED;
            if (subResult.responseCode != 0) {
                zzjl event = null;
                try {
                    zzjj builder = zzjl.zza();
                    zzjq responseInfo = zzju.zza();
                    responseInfo.zzp(subResult.responseCode);
                    responseInfo.zzb(subResult.debugMessage);
                    responseInfo.zze(errorType);
                    builder.zzb(responseInfo);
                    builder.zzp(5);
                    zzkk flagBuilder = zzkn.zza();
                    flagBuilder.zza(2);
                    builder.zzc(flagBuilder.zzi());
                    event = builder.zzi();
                } catch (Exception e) {
                    com.google.android.gms.internal.play_billing.zzc.zzo(
                            "BillingLogger", "Unable to create logging payload", e);
                }
                client.logErrorEvent(event);
            } else {
                zzjp event = null;
                try {
                    zzjn builder = zzjp.zza();
                    builder.zze(5);
                    zzkk flagBuilder = zzkn.zza();
                    flagBuilder.zza(2);
                    builder.zzb(flagBuilder.zzi());
                    event = builder.zzi();
                } catch (Exception e) {
                    com.google.android.gms.internal.play_billing.zzc.zzo(
                            "BillingLogger", "Unable to create logging payload", e);
                }
                client.logEvent(event);
            }
        }
        if (subResult.responseCode != 0) {
            Log.w("BillingGoogle",
                    "areSubscriptionsSupported() got an error response: " + subResult.responseCode);
        }
        // Subscriptions are queried only on a zero code. The listener also receives the in-app
        // outcome, list and result from the first query.
        if (subResult.responseCode == 0) {
            BillingParams subParams = new BillingParams(9);
            subParams.value = "subs";
            wrapper.billingClient.queryPurchasesAsync(subParams.build(),
                    new SubscriptionQueryListener(wrapper, isInApp, purchases, result));
        } else {
            Log.i("BillingGoogle", "Skipped subscription purchases query since they are not supported");
            // In-app purchases are passed on only when their query succeeded and returned a list.
            if (isInApp && purchases != null) {
                wrapper.onPurchasesQueried(result, purchases);
            }
        }
    }

    /**
     * On success, the task's result replaces the wrapper's inventory. On failure, the exception is
     * logged and inventory keeps its previous value.
     */
    @Override
    public void onComplete(Task task) {
        BillingClientWrapper wrapper = this.client;
        if (task.isSuccessful()) {
            wrapper.inventory = (Inventory) task.getResult();
            return;
        }
        Throwable ex = task.getException();
        Log.e("BillingGoogle", ex.getMessage(), ex);
    }
}
