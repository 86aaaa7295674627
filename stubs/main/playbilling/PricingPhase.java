// Stand-in for Play Billing's subscription pricing phase (recurrence mode 1 is infinite recurring).
package playbilling;

public final class PricingPhase {
    public final int recurrenceMode;
    public final long priceAmountMicros;
    public final String priceCurrency, formattedPrice;

    public PricingPhase(int recurrenceMode, long priceAmountMicros, String priceCurrency, String formattedPrice) {
        this.recurrenceMode = recurrenceMode;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrency = priceCurrency;
        this.formattedPrice = formattedPrice;
    }
}
