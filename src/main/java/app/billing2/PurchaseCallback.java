/*
 * Callback receiving a chosen ProductPrice; the implementations here treat null as a failure.
 */
package app.billing2;

import pricing.ProductPrice;

public interface PurchaseCallback {
    void onPurchase(ProductPrice result);
}
