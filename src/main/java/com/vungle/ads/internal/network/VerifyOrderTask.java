/*
 * Sends the receipt only if the purchase is still current. run looks up the purchase by token and
 * compares the stamp captured when the task was made with the time now recorded for that token.
 */
package com.vungle.ads.internal.network;

import app.billing.PurchaseRecord;
import app.billing2.BillingClientWrapper;

import com.calmenex.utils.JNIBridge;

/**
 * GL-thread step of BillingClientWrapper.reportPurchase: hands the receipt to the game for verification, unless
 * the purchase attempt (its stamp) has ended in the meantime.
 */
public final class VerifyOrderTask implements Runnable {
    final BillingClientWrapper wrapper;
    final Long stamp;
    final String token;
    final String receipt;

    public VerifyOrderTask(BillingClientWrapper wrapper, Long stamp, String token, String receipt, boolean subscription) {
        this.wrapper = wrapper;
        this.stamp = stamp;
        this.token = token;
        this.receipt = receipt;
    }

    @Override
    public void run() {
        PurchaseRecord purchase = wrapper.purchasesByToken.get(token);
        // A null stamp never passes. Long.equals compares values, so a newer attempt that replaced
        // the recorded time for this token turns this task into a no-op.
        if (purchase != null && stamp != null && stamp.equals(wrapper.purchaseTimes.get(token))) {
            JNIBridge.nativeVerifyOrder(BillingClientWrapper.getProductId(purchase), receipt);
        }
    }
}
