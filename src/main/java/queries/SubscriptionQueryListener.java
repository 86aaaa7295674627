/*
 * Merges the result of the subscriptions query into the in-app purchases found before it, and
 * reports the merged list once to BillingClientWrapper.onPurchasesQueried. The constructor
 * captures the in-app outcome, so an instance is built after the in-app query returns and is then
 * passed as the listener of the subscriptions query.
 */
package queries;

import app.billing2.BillingClientWrapper;

import playbilling.BillingResult;
import playbilling.PurchasesListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Second half of the purchase query: adds the subscriptions to the in-app purchases (those only if their query
 * succeeded) and hands them to the wrapper. A failed subscription query falls back to the in-app result.
 */
public final class SubscriptionQueryListener implements PurchasesListener {
    final BillingClientWrapper wrapper;
    final boolean inAppOk;
    final List inApp;
    final BillingResult inAppResult;

    public SubscriptionQueryListener(BillingClientWrapper wrapper, boolean inAppOk, List inApp, BillingResult inAppResult) {
        this.wrapper = wrapper;
        this.inAppOk = inAppOk;
        this.inApp = inApp;
        this.inAppResult = inAppResult;
    }

    @Override
    public void onPurchasesResponse(BillingResult result, List purchases) {
        List all = new ArrayList();
        // In-app purchases are kept only when that query succeeded; a failed query or a null list
        // adds nothing but does not stop the subscriptions.
        if (inAppOk && inApp != null) all.addAll(inApp);
        if (result.responseCode == 0 && purchases != null) {
            all.addAll(purchases);
        } else {
            BillingClientWrapper.logFailure("querySubscriptions", result);
        }
        // Code 0 picks the subscriptions result, any other code the saved in-app one; for example
        // in-app OK with two items and subscriptions failing gives the in-app result and those two
        // items.
        wrapper.onPurchasesQueried(result.responseCode == 0 ? result : inAppResult, all);
    }
}
