/*
 * Carries an acknowledgement outcome onto the GL thread and ends the purchase there by calling
 * finishPurchase with the stamp from queueFinishPurchase. Success means a zero response code.
 * errorCode and errorMessage pass through unchanged, so a negative code still reports an
 * exception.
 */
package app.billing2;

import playbilling.BillingResult;
import app.billing.PurchaseRecord;

public final class PurchaseRunnable implements Runnable {
    /**
     * PendingPurchase sets 1 when queued as a success and 0 as a failure; both branches compute
     * success from the result instead.
     */
    public final int mode;
    public final BillingClientWrapper client;
    public final PurchaseRecord purchase;
    public final Long timestamp;
    public final BillingResult result;
    public final int errorCode;
    public final String errorMessage;

    public PurchaseRunnable(BillingClientWrapper client, PurchaseRecord purchase,
                     Long timestamp, BillingResult result, int errorCode, String errorMessage, int mode) {
        this.mode = mode;
        this.client = client;
        this.purchase = purchase;
        this.timestamp = timestamp;
        this.result = result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BillingClientWrapper wrapper = this.client;
                // finishPurchase drops this call if the stamp no longer matches the token's
                // current one.
                boolean success = this.result.responseCode == 0;
                wrapper.finishPurchase(this.purchase, this.timestamp, success,
                        this.errorCode, this.errorMessage);
                break;
            }
            default: {
                BillingClientWrapper wrapper = this.client;
                boolean success = this.result.responseCode == 0;
                wrapper.finishPurchase(this.purchase, this.timestamp, success,
                        this.errorCode, this.errorMessage);
                break;
            }
        }
    }
}
