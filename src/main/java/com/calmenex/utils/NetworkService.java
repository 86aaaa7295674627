/*
 * Keeps one process-wide record of connectivity in networkState and tells the game's GL thread
 * when it changes. getInstance lazily builds the singleton from the application context, sets up
 * an anonymous receiver and a NetworkStateCallback bound to that same instance, and tries to
 * register the callback every time it is called. The receiver's onReceive goes through
 * updateFromActiveNetwork, which re-reads the state and calls notifyNetworkChanged only on a real
 * change. An instance built with a wrapper, sku and price instead acts as a purchases listener for
 * a subscription upgrade and does not use the network fields.
 */
package com.calmenex.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import app.analysis.util.SdkTask;
import app.billing.PurchaseRecord;
import app.billing2.BillingClientWrapper;

import com.facebook.internal.f;

import common.ContextHolder;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import playbilling.BillingResult;
import playbilling.PurchasesListener;

import pricing.ProductPrice;

import runners.TaskRunnable;

/**
 * Several roles under one name. The singleton keeps the game's view of the network
 * (networkState: -1 unknown, 0 none, 1 unmetered or Wi-Fi, 2 metered or mobile) through its
 * receiver and its default-network callback, and tells the game on the GL thread. As a
 * PurchasesListener it answers the subscription query of an upgrade. resource and attachment are
 * also used as a media player holder (com.facebook.ads.TargetTask case 1).
 */
public class NetworkService extends Service implements PurchasesListener {
    /**
     * volatile, so a write made on one thread is seen by readers on another without locking. The
     * starting -1 also means that no reading has happened yet, and updateFromActiveNetwork uses it
     * to skip the first notification.
     */
    public static volatile int networkState = -1;
    public static int networkType;
    /**
     * Only getInstance assigns this field, and it is static synchronized, so every access happens
     * under the class lock.
     */
    private static NetworkService instance;

    public Object resource;
    public Object attachment;
    public f receiver;
    public ConnectivityManager connectivityManager;
    public NetworkStateCallback networkCallback;

    /**
     * wrapper, sku and price are null in the no-argument singleton; only the three-argument
     * constructor sets them, and onPurchasesResponse reads them.
     */
    private final BillingClientWrapper wrapper;
    private final String sku;
    private final ProductPrice price;

    /**
     * Android creates a Service through its no-argument constructor; getInstance uses it too,
     * which leaves the billing fields null.
     */
    public NetworkService() {
        this(null, null, null);
    }

    public NetworkService(BillingClientWrapper wrapper, String sku, ProductPrice price) {
        this.wrapper = wrapper;
        this.sku = sku;
        this.price = price;
    }

    /**
     * Registers the default-network callback (GameActivity registers the receiver), again after
     * GameActivity.onDestroy unregistered it. The watchers live on this singleton, never in a
     * started service, so the stopService in onDestroy finds nothing to stop.
     */
    public static synchronized NetworkService getInstance() {
        if (instance == null) {
            // Construction runs under the class lock, so two callers racing here cannot create two
            // instances with separate watchers.
            NetworkService service = new NetworkService();
            // Precondition: the application must already be set in ContextHolder; before that
            // getContext returns null and this call throws NullPointerException.
            ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            service.connectivityManager = manager;
            service.resource = manager;
            // The anonymous receiver captures the local service, not the field, so it always
            // updates this particular singleton.
            service.receiver = new f() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    service.updateFromActiveNetwork();
                }
            };
            service.networkCallback = new NetworkStateCallback(service);
            instance = service;
        }
        // registerDefaultNetworkCallback exists from API 24 (N). Registration is tried on every
        // call, and the IllegalArgumentException that the platform throws for a callback that is
        // already registered is swallowed, so repeated calls only return the instance.
        if (instance.connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                instance.connectivityManager.registerDefaultNetworkCallback(instance.networkCallback);
            } catch (IllegalArgumentException alreadyRegistered) {
            }
        }
        return instance;
    }

    /**
     * SdkTask 16 passes networkState to the game (nativeOnNetworkON or OFF). Nothing is queued
     * while there is no GL view.
     */
    public static void notifyNetworkChanged() {
        // queueEvent runs the task on the GL rendering thread, which is where the game's native
        // calls are made.
        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
        if (view != null) {
            view.queueEvent(new SdkTask(16));
        }
    }

    /**
     * The game is told only of a change, and not of the first state after -1.
     */
    private void updateFromActiveNetwork() {
        // Example: last 1 and a new reading of 2 notifies; last 1 and a reading of 1 does not;
        // last -1 and any reading only records the state.
        int last = networkState;
        // initNetwork gives 0, 1 or 2 from the active network, as the game reads it.
        networkState = JNIBridge.initNetwork("", 0);
        if (last != -1 && last != networkState) {
            notifyNetworkChanged();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The owned subscriptions for an upgrade from sku: when sku is among them, the purchase flow
     * for the new price starts; otherwise (or on a failed query) the game gets the error.
     */
    @Override
    public void onPurchasesResponse(BillingResult result, List purchases) {
        // Only response code 0 counts as success. Any other code is logged and then falls through
        // to the single notifyError at the end.
        if (result.responseCode != 0) {
            BillingClientWrapper.logFailure("Query subscription purchases", result);
        } else if (purchases != null) {
            // The first owned purchase whose product ids contain sku wins. The return skips the
            // error, so the game hears either the flow or the error, never both.
            for (Object purchase : purchases) {
                if (((PurchaseRecord) purchase).getProductIds().contains(sku)) {
                    wrapper.runWhenReady(new TaskRunnable(18, wrapper, price));
                    return;
                }
            }
        }
        // Reached on a failed query, a null list, an empty list, or a list with no purchase for
        // sku.
        BillingClientWrapper.notifyError();
    }
}
