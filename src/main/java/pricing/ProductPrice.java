/*
 * An immutable record of the offer picked for one product; runners.TaskRunnable hands it to
 * launchBillingFlow to start the purchase.
 */
package pricing;

import playbilling.ProductDetails;

/**
 * The offer picked for a product: the token a purchase flow launches, its display price and currency.
 */
public final class ProductPrice {
    public final ProductDetails details;
    public final String offerToken;
    public final String price;
    public final String currencyCode;
    public final boolean hasFreeTrial;

    /**
     * Stores the values exactly as given; no argument is checked for null.
     */
    public ProductPrice(ProductDetails details, String offerToken, String price, String currencyCode, boolean hasFreeTrial) {
        this.details = details;
        this.offerToken = offerToken;
        this.price = price;
        this.currencyCode = currencyCode;
        this.hasFreeTrial = hasFreeTrial;
    }
}
