/*
 * One Runnable for two posted jobs, chosen by kind: 19 passes a SKU and the text of its price JSON
 * to the native game, and any other kind launches the purchase flow for a ProductPrice through the
 * wrapper's billing client and activity.
 */
package runners;

import app.billing2.BillingClientWrapper;

import com.calmenex.utils.JNIBridge;

import flavor.BillingHolder;

import playbilling.BillingClient;
import playbilling.BillingResult;

import pricing.ProductPrice;

/**
 * Kind 18 (wrapper, price) launches the purchase flow for the user, carrying the wrapper's extra. Kind 19
 * (sku, JSON) hands the locale prices to the game; it runs on the GL thread.
 */
public final class TaskRunnable implements Runnable {
    final int kind;
    final Object first;
    final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 19) {
            JNIBridge.nativeHandleLocalePrice((String) first, second.toString());
            return;
        }
        BillingClientWrapper wrapper = (BillingClientWrapper) first;
        BillingClient client = wrapper.billingClient;
        // Without a billing client the purchase is dropped with no log and no callback.
        if (client == null) return;
        // The wrapper's own user id wins; the shared BillingHolder's id is used only when the
        // wrapper has none.
        String user = wrapper.userId != null ? wrapper.userId : BillingHolder.getInstance().userId;
        BillingResult result = client.launchBillingFlow(wrapper.activity, (ProductPrice) second, user, wrapper.extra);
        // A failed launch is only logged; nothing here tells the game that it failed.
        if (result.responseCode != 0) BillingClientWrapper.logFailure("launchBillingFlow", result);
    }
}
