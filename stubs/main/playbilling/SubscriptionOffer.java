// Stand-in for Play Billing's subscription offer: offerId is what a purchase flow launches, offerToken is null for the base plan.
package playbilling;

import com.calmenex.utils.ObjectPool;

import java.util.Arrays;

public final class SubscriptionOffer {
    public final String offerId, offerToken;
    public final ObjectPool pricingPhases = new ObjectPool();

    public SubscriptionOffer(String offerId, String offerToken, PricingPhase... phases) {
        this.offerId = offerId;
        this.offerToken = offerToken;
        pricingPhases.items.addAll(Arrays.asList(phases));
    }
}
