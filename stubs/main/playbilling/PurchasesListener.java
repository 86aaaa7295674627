// Stand-in for Play Billing's PurchasesResponseListener.
package playbilling;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(BillingResult result, List purchases);
}
