// Stand-in for Play Billing's obfuscated BillingConfigResponseListener type.
package n0;

public interface c {
}
