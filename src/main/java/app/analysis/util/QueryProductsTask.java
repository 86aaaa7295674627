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
    final Object a;
    final Object b;
    final Object c;
    final int kind;

    public QueryProductsTask(BillingClientWrapper wrapper, Object a, Object b, Object c, int kind) {
        this.wrapper = wrapper;
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        BillingClient client = wrapper.billingClient;
        if (client == null) return;
        if (kind == 21) {
            client.consumeAsync((String) b, (PendingPurchase) c);
        } else {
            client.queryProductDetailsAsync((List) a, (String) b, this);
        }
    }

    @Override
    public void onProductDetails(int responseCode, List details) {
        if (responseCode == 0) {
            for (Object o : details) {
                ProductDetails d = (ProductDetails) o;
                wrapper.skuDetailsById.put(d.productId, d);
                if ("subs".equals(d.productType)) wrapper.subscriptionSkus.add(d.productId);
            }
        }
        ((ProductDetailsCallback) c).onProductDetails(responseCode, details);
    }
}
