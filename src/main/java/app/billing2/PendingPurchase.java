/*
 * Listener for one acknowledgement request, created by queueFinishPurchase with the purchase, its
 * stamp, an error code and a message. Either outcome queues a PurchaseRunnable on the GL thread,
 * where finishPurchase runs with the same stamp. The runnable decides success from the result's
 * response code, not from which method was called.
 */
package app.billing2;

import android.opengl.GLSurfaceView;

import playbilling.BillingResult;
import app.billing.PurchaseRecord;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class PendingPurchase {
    public final BillingClientWrapper client;
    public final PurchaseRecord purchase;
    public final Long timestamp;
    public final int errorCode;
    public final String errorMessage;

    public PendingPurchase(BillingClientWrapper client, PurchaseRecord purchase,
                    Long timestamp, int errorCode, String errorMessage) {
        this.client = client;
        this.purchase = purchase;
        this.timestamp = timestamp;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void queueSuccess(BillingResult result) {
        GLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
        view.queueEvent(new PurchaseRunnable(client, purchase, timestamp, result, errorCode, errorMessage, 1));
    }

    public void queueFailure(BillingResult result) {
        GLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
        view.queueEvent(new PurchaseRunnable(client, purchase, timestamp, result, errorCode, errorMessage, 0));
    }
}
