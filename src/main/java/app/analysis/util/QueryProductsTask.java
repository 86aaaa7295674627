/*
 * A single Runnable that performs one of two billing calls on the wrapper's client, and for
 * product queries it also serves as the callback. run starts the query with this object as the
 * listener. onProductDetails caches the results on the wrapper and then forwards them to the
 * caller's callback held in third.
 */
package app.analysis.util;

import app.billing2.BillingClientWrapper;
import app.billing2.PendingPurchase;
import app.billing2.ProductDetailsCallback;

import playbilling.BillingClient;
import playbilling.ProductDetails;

import java.util.List;

/**
 * Kind 20 (ids, type, callback) queries product details, remembers them on the wrapper and passes them on.
 * Kind 21 (stamp, token, pending purchase) consumes a verified purchase; the pending purchase finishes it.
 */
public final class QueryProductsTask implements Runnable, ProductDetailsCallback {
    final BillingClientWrapper wrapper;
    final Object first;
    final Object second;
    final Object third;
    final int kind;

    public QueryProductsTask(BillingClientWrapper wrapper, Object first, Object second, Object third, int kind) {
        this.wrapper = wrapper;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingClient client = wrapper.billingClient;
        // When the wrapper has no client yet, nothing happens and no callback fires.
        if (client == null) return;
        if (kind == 21) {
            client.consumeAsync((String) second, (PendingPurchase) third);
        } else {
            // Every kind other than 21 takes this branch, so first must be the id list and third a
            // ProductDetailsCallback.
            client.queryProductDetailsAsync((List) first, (String) second, this);
        }
    }

    @Override
    public void onProductDetails(int responseCode, List details) {
        // Only response code 0 updates the caches; for any other code the details are still
        // forwarded unchanged.
        if (responseCode == 0) {
            for (Object o : details) {
                ProductDetails d = (ProductDetails) o;
                wrapper.skuDetailsById.put(d.productId, d);
                // Products typed subs are also added to subscriptionSkus. Later details for the
                // same id replace the earlier entry in skuDetailsById.
                if ("subs".equals(d.productType)) wrapper.subscriptionSkus.add(d.productId);
            }
        }
        ((ProductDetailsCallback) third).onProductDetails(responseCode, details);
    }
}
