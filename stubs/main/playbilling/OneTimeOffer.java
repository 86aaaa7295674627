// Stand-in for Play Billing's one-time purchase offer; a null tag marks the base offer.
package playbilling;

public final class OneTimeOffer {
    public final String offerTag, offerToken, formattedPrice, priceCurrency;

    public OneTimeOffer(String offerTag, String offerToken, String formattedPrice, String priceCurrency) {
        this.offerTag = offerTag;
        this.offerToken = offerToken;
        this.formattedPrice = formattedPrice;
        this.priceCurrency = priceCurrency;
    }
}
