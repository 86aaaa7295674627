// Stand-in for Play Billing's ProductDetails: id, type ("inapp" or "subs") and offers.
package playbilling;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    public final String productId, productType;
    public final ArrayList oneTimeOffers;
    public final List<SubscriptionOffer> subscriptionOffers;

    /**
     * Built here from plain fields, while Play Billing parses ProductDetails from JSON.
     */
    public ProductDetails(String productId, String productType, ArrayList oneTimeOffers, List<SubscriptionOffer> subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimeOffers = oneTimeOffers;
        this.subscriptionOffers = subscriptionOffers;
    }
}
