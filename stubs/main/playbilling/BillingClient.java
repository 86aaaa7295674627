// Stand-in for Play Billing's client: connects on the main looper, answers from its own catalogue and purchase list, and nobody pays.
package playbilling;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.BillingClientHost;
import app.billing.BillingEvents;
import app.billing.PurchaseRecord;
import app.billing2.BillingClientWrapper;
import app.billing2.PendingPurchase;
import app.billing2.ProductDetailsCallback;
import com.calmenex.analytis.EventLogger;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

import helpers.ConnectionTask;
import params.BillingParams;
import pricing.ProductPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient extends i.c implements BillingClientHost {
    public boolean supportsSubscriptions = true;
    /** The log events the client was given, in order. */
    public final List<Object> events = new ArrayList<>();
    /** Each purchase flow launched: "offer token, account id, profile id". */
    public final List<String> flows = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    final BillingClientWrapper listener;
    final List<PurchaseRecord> purchases = new ArrayList<>();
    final List<ProductDetails> catalogue = Arrays.asList(
            new ProductDetails("coins_100", "inapp", new ArrayList<>(Arrays.asList(
                    new OneTimeOffer(null, "coins_100:base", "$0.99", "USD"),
                    new OneTimeOffer("sale", "coins_100:sale", "$0.49", "USD"))), null),
            new ProductDetails("vip_weekly", "subs", null, Arrays.asList(
                    new SubscriptionOffer("vip_weekly:base", null, new PricingPhase(1, 2990000, "USD", "$2.99")),
                    new SubscriptionOffer("vip_weekly:trial", "free-trial", new PricingPhase(3, 0, "USD", "Free"),
                            new PricingPhase(1, 2990000, "USD", "$2.99")))),
            new ProductDetails("vip_monthly", "subs", null, Collections.singletonList(
                    new SubscriptionOffer("vip_monthly:base", null, new PricingPhase(1, 9990000, "USD", "$9.99")))));

    public BillingClient(EventLogger logger, Activity activity, BillingClientWrapper listener, BillingClientBuilder builder) {
        this.listener = listener;
        BillingLogger.clientId++;
    }

    public BillingClient(EventLogger logger, Activity activity, BillingClientBuilder builder) {
        this(logger, activity, null, builder);
    }

    /** Answers arrive later on the main looper, and never once the client is closed. */
    void post(Runnable r) {
        handler.post(() -> {
            if (state != 3) r.run();
        });
    }

    BillingResult ready() {
        return state == 2 ? BillingResults.ok : new BillingResult(-1, "Service disconnected.");
    }

    BillingResult owned(PurchaseRecord p) {
        BillingResult r = ready();
        return r.responseCode == 0 && p == null ? new BillingResult(8, "Item not owned.") : r;
    }

    PurchaseRecord find(String token) {
        for (PurchaseRecord p : purchases) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }

    void update(BillingResult r, List list) {
        post(() -> {
            if (listener != null) listener.onPurchasesUpdated(r, list);
        });
    }

    static void answer(PendingPurchase pp, BillingResult r) {
        if (r.responseCode == 0) pp.queueSuccess(r);
        else pp.queueFailure(r);
    }

    /**
     * The connection always succeeds here, reported on a later main-looper turn; the library binds
     * to the Play service and can report a failed setup.
     */
    public void startConnection(ConnectionTask l) {
        C = l;
        if (state != 2) G(1);
        post(() -> {
            G(2);
            l.onBillingSetupFinished(BillingResults.ok);
        });
    }

    public void disconnect() {
        G(3);
    }

    /**
     * Only "subscriptions" is ever reported as supported here, while the library checks each
     * feature it knows against the installed Play service.
     */
    public boolean isFeatureSupported(String feature) {
        return "subscriptions".equals(feature);
    }

    public Executor getExecutor() {
        return this::post;
    }

    public Handler getHandler() {
        return handler;
    }

    public BillingResult createDefaultResult() {
        return state == 2 ? new BillingResult(6, "No result from the service.") : ready();
    }

    /** Runs the call on the executor; if it is not done within the timeout it is cancelled and onTimeout runs. */
    public static Future executeAsync(Callable call, long timeoutMs, Runnable onTimeout, Executor executor, Handler h) {
        FutureTask f = new FutureTask(call);
        executor.execute(f);
        h.postDelayed(() -> {
            if (!f.isDone()) {
                f.cancel(true);
                onTimeout.run();
            }
        }, timeoutMs);
        return f;
    }

    /** The getBillingConfig reply: the store country is the device locale's; no reply while not connected. */
    public Bundle getBillingConfig() {
        if (state != 2) return null;
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putString("BILLING_CONFIG", "{\"countryCode\":" + JSONObject.quote(Locale.getDefault().getCountry()) + "}");
        return b;
    }

    @Override
    public void w(int type, zzjs reason, i.h result) {
        logFailureEvent(type, reason, (BillingResult) result);
    }

    public void logFailureEvent(int type, zzjs reason, BillingResult result) {
        logErrorEvent(BillingEvents.createFailure(reason, type, result, null, zzjz.BROADCAST_ACTION_UNSPECIFIED));
    }

    public void logEvent(zzjp event) {
        events.add(event);
    }

    public void logErrorEvent(zzjl event) {
        events.add(event);
    }

    /**
     * Products come only from the fixed catalogue above, while the library asks Play for the
     * products set up for the app.
     */
    public void queryProductDetailsAsync(List ids, String type, ProductDetailsCallback callback) {
        post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (ProductDetails d : catalogue) if (ids.contains(d.productId) && d.productType.equals(type)) found.add(d);
            callback.onProductDetails(ready().responseCode, found);
        });
    }

    public void queryPurchasesAsync(BillingParams params, PurchasesListener l) {
        post(() -> {
            BillingResult r = ready();
            List<PurchaseRecord> found = new ArrayList<>();
            for (PurchaseRecord p : purchases) {
                String type = "inapp";
                for (ProductDetails d : catalogue) if (p.getProductIds().contains(d.productId)) type = d.productType;
                if (type.equals(params.value)) found.add(p);
            }
            l.onPurchasesResponse(r, r.responseCode == 0 ? found : null);
        });
    }

    public void acknowledgePurchase(BillingParams params, PendingPurchase pp) {
        post(() -> {
            PurchaseRecord p = find(params.value);
            BillingResult r = owned(p);
            if (r.responseCode == 0) {
                try {
                    p.json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            answer(pp, r);
        });
    }

    public void consumeAsync(String token, PendingPurchase pp) {
        post(() -> {
            PurchaseRecord p = find(token);
            BillingResult r = owned(p);
            if (r.responseCode == 0) purchases.remove(p);
            answer(pp, r);
        });
    }

    /** Shows no store: a valid flow ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, ProductPrice price, String accountId, String profileId) {
        BillingResult r = activity == null || price == null ? new BillingResult(5, "Invalid billing flow parameters.") : ready();
        if (r.responseCode == 0) flows.add(price.offerToken + ", " + accountId + ", " + profileId);
        update(r.responseCode == 0 ? new BillingResult(1, "User canceled.") : r, null);
        return r;
    }

    /** For tests: a purchase made outside the flow (Play purchase JSON and its signature), delivered as the library delivers purchases. */
    public void addPurchase(String json, String signature) {
        PurchaseRecord p = new PurchaseRecord();
        try {
            p.json = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        p.data = json;
        p.signature = signature;
        purchases.add(p);
        update(BillingResults.ok, Collections.singletonList(p));
    }
}
