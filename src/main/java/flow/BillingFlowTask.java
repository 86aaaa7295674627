/*
 * Receives the result of a product details query and turns it into at most one ProductPrice for
 * the listener. Only a zero response code is scanned, and each entry whose productId equals the
 * requested id is converted with buildOffer.
 */
package flow;

import app.billing2.BillingClientWrapper;
import app.billing2.ProductDetailsCallback;
import app.billing2.PurchaseCallback;

import playbilling.ProductDetails;

import pricing.ProductPrice;

import java.util.List;

/**
 * Picks the offer of the product to buy from the query result and hands it to the listener, which launches the
 * flow. A failed query or an unknown product gives null, which the listener reports as an error.
 */
public final class BillingFlowTask implements ProductDetailsCallback {
    final PurchaseCallback listener;
    final String productId;

    public BillingFlowTask(BillingClientWrapper wrapper, PurchaseCallback listener, String productId, int kind) {
        this.listener = listener;
        this.productId = productId;
    }

    @Override
    public void onProductDetails(int responseCode, List details) {
        ProductPrice price = null;
        if (responseCode == 0) {
            for (Object o : details) {
                ProductDetails d = (ProductDetails) o;
                // The loop does not stop at a match, so when entries repeat the last matching one
                // wins.
                if (productId.equals(d.productId)) price = BillingClientWrapper.buildOffer(d);
            }
        }
        listener.onPurchase(price);
    }
}
