/*
 * Wraps a billing client for the Cocos2d-x game: it connects on construction, receives purchase
 * updates and query results, and moves each purchase token through report, acknowledgement and a
 * native result callback. processPurchase filters a purchase, stamps its token in purchaseTimes
 * with System.nanoTime and records it in purchasesByToken. reportPurchase then builds a receipt
 * and queues verification on the GL thread. queueFinishPurchase acknowledges the token if needed
 * and, directly or through PendingPurchase and PurchaseRunnable, ends in finishPurchase, which
 * acts only while the stamp still matches and then clears the token's state. buildOffer separately
 * picks a single offer and price from product details.
 */
package app.billing2;

import flavor.BillingHolder;

import params.BillingParams;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calmenex.analytis.EventLogger;
import com.calmenex.utils.IoUtils;
import com.calmenex.utils.JNIBridge;
import com.calmenex.utils.ObjectPool;
import com.calmenex.utils.TextPool;
import com.vungle.ads.internal.network.VerifyOrderTask;

import pricing.ProductPrice;

import app.analysis.util.SdkTask;

import helpers.ConnectionTask;

import playbilling.BillingClient;
import playbilling.BillingClientBuilder;
import playbilling.BillingResult;
import playbilling.ExtendedBillingClient;
import playbilling.OneTimeOffer;
import playbilling.PricingPhase;
import playbilling.ProductDetails;
import app.billing.PurchaseRecord;
import playbilling.SubscriptionOffer;

import clients.Inventory;
import clients.TaskClient;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import reporting.ErrorReporter;

public final class BillingClientWrapper {

    /**
     * Holds a main-thread handler and a TaskClient; when its task completes, BillingListener mode
     * 0 stores the resulting Inventory. Stays null if the constructor's try block fails.
     */
    public ConnectionTask fallbackClient;
    public String extra;

    /**
     * When true, runWhenReady runs its task at once; otherwise it starts a new connection first.
     */
    public boolean connected;
    public BillingClient billingClient;
    public final Context context;
    public final Activity activity;
    public Inventory inventory;
    /**
     * Purchases accepted by processPurchase and not yet finished. A successful finishPurchase or a
     * receipt JSON failure removes the entry, and an acknowledged subscription is only reprocessed
     * while its token is still here.
     */
    public final ConcurrentHashMap<String, PurchaseRecord> purchasesByToken;
    /**
     * Maps a product id to its ProductDetails; isSubscriptionPurchase reads it to recognise "subs"
     * products.
     */
    public final ConcurrentHashMap skuDetailsById;
    /**
     * Product ids counted as subscriptions even when no details are cached for them.
     */
    public final Set subscriptionSkus;
    /**
     * Tokens with a finish in progress. The add in queueFinishPurchase makes a second finish
     * request for the same token a no-op until finishPurchase removes it.
     */
    public final Set<String> pendingTokens;
    /**
     * Maps a token to the System.nanoTime stamp taken when processPurchase accepted it. The stamp
     * ties later acknowledgement and finish steps to that one attempt, so a finish carrying an
     * older stamp is ignored.
     */
    public final ConcurrentHashMap<String, Long> purchaseTimes;
    /**
     * When set, used as the receipt's user id ahead of BillingHolder's user id.
     */
    public String userId;
    /**
     * Tokens finished successfully; processPurchase rejects them for the life of this object.
     */
    public final Set acknowledgedTokens;

    /**
     * The concurrent collections are created before the client because the client receives this
     * object as its purchases listener, and the connection starts inside the constructor. Throws
     * IllegalArgumentException when no activity is available.
     */
    public BillingClientWrapper(Context appContext) {
        purchasesByToken = new ConcurrentHashMap<>();
        skuDetailsById = new ConcurrentHashMap();
        subscriptionSkus = Collections.newSetFromMap(new ConcurrentHashMap());

        pendingTokens = Collections.newSetFromMap(new ConcurrentHashMap());
        purchaseTimes = new ConcurrentHashMap<>();
        acknowledgedTokens = Collections.newSetFromMap(new ConcurrentHashMap());

        Log.d("BillingGoogle", "Creating Billing client.");

        context = appContext;
        // The client builder receives the activity from Cocos2dxHelper, not appContext; appContext
        // is kept to supply the package name in receipts.
        activity = Cocos2dxHelper.getActivity();

        EventLogger eventLogger = new EventLogger(22);
        BillingClientBuilder builder = new BillingClientBuilder(activity);
        builder.eventLogger = eventLogger;
        builder.pendingPurchasesEnabled = true;
        builder.listener = this;

        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        if (builder.eventLogger == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }

        BillingClient client;

        if (builder.listener != null) {
            // useExtendedClient decides between ExtendedBillingClient and the plain BillingClient;
            // both receive the same logger, activity, listener and builder.
            if (builder.useExtendedClient()) {
                client = new ExtendedBillingClient(builder.eventLogger, activity,
                        builder.listener, builder);
            } else {
                client = new BillingClient(builder.eventLogger, activity,
                        builder.listener, builder);
            }
        } else {
            if (builder.useExtendedClient()) {
                client = new ExtendedBillingClient(builder.eventLogger, activity, builder);
            } else {
                client = new BillingClient(builder.eventLogger, activity, builder);
            }
        }
        this.billingClient = client;

        Log.d("BillingGoogle", "Starting setup.");

        // Mode 1 is the post-connection step: it schedules the in-app purchase query and starts a
        // timed async client call.
        BillingSetupTask setupTask = new BillingSetupTask(this, 1);

        billingClient.startConnection(new ConnectionTask(false, this, setupTask));

        // A failure here is only logged, so construction still succeeds with fallbackClient null
        // and inventory never set.
        try {
            Activity act = Cocos2dxHelper.getActivity();
            // The application context is preferred; the activity is used when it returns null.
            Context c = act.getApplicationContext();
            if (c == null) {
                c = act;
            }
            ConnectionTask helper = new ConnectionTask(0);
            helper.handler = new Handler(Looper.getMainLooper());
            helper.taskClient = new TaskClient(c);

            fallbackClient = helper;

            BillingListener completionListener = new BillingListener(this, 0);
            fallbackClient.getTask().addOnCompleteListener(completionListener);
        } catch (Exception e) {
            Log.e("BillingGoogle", e.getMessage(), e);
        }
    }

    /**
     * Returns null, after logging, when no single offer can be chosen. For "inapp" products,
     * offers without an offerTag are kept; the one untagged offer is taken, or, if none is
     * untagged, the list's only offer. For example, [A untagged, B tagged] gives A, [A, B] both
     * untagged gives null, and [B tagged] alone gives B. The result carries the offer token,
     * formatted price and currency, with no free trial.
     */
    public static ProductPrice buildOffer(ProductDetails skuDetails) {
        boolean isInApp = "inapp".equals(skuDetails.productType);
        String sku = skuDetails.productId;

        if (isInApp) {
            ArrayList list = skuDetails.oneTimeOffers;

            OneTimeOffer inapp = null;
            if (list != null) {
                List<OneTimeOffer> filtered = new ArrayList();
                Iterator it = list.iterator();
                OneTimeOffer offer;
                while (it.hasNext()) {
                    offer = (OneTimeOffer) it.next();
                    if (offer.offerTag == null) {
                        filtered.add(offer);
                    }
                }
                List<OneTimeOffer> candidates;
                if (filtered.size() == 1) {
                    candidates = filtered;
                } else if (filtered.isEmpty() && list.size() == 1) {
                    candidates = list;
                } else {
                    candidates = null;
                }
                if (candidates != null) {
                    inapp = candidates.get(0);
                }
            }
            if (inapp == null) {
                Log.e("BillingGoogle", "No unique one-time purchase offer for " + sku);
                return null;
            }
            String name = inapp.offerToken;
            String phase = inapp.formattedPrice;
            String offertype = inapp.priceCurrency;
            return new ProductPrice(skuDetails, name, phase, offertype, false);
        } else {
            // For subscriptions, an offer counts as paid when findPricingPhase finds a recurring
            // phase, and as eligible when it is paid and has no offer token. The first paid offer
            // that also has a non-recurring phase priced at zero micros is taken as the free
            // trial.
            List<SubscriptionOffer> offers = skuDetails.subscriptionOffers;
            if (offers != null && !offers.isEmpty()) {
                Iterator it = offers.iterator();

                SubscriptionOffer freeTrialOffer = null;
                ArrayList paidOffers = new ArrayList();
                ArrayList eligible = new ArrayList();

                while (it.hasNext()) {
                    SubscriptionOffer offer = (SubscriptionOffer) it.next();
                    PricingPhase localPricingPhase = findPricingPhase(offer);

                    if (localPricingPhase != null) {
                        paidOffers.add(offer);
                        if (offer.offerToken == null) {
                            eligible.add(offer);
                        }
                    }

                    // An offer with a free non-recurring phase is treated as a free trial
                    if (freeTrialOffer == null && localPricingPhase != null) {
                        ObjectPool pricingPhases = offer.pricingPhases;
                        if (pricingPhases == null) continue;
                        Iterator pit = pricingPhases.items.iterator();
                        while (pit.hasNext()) {
                            PricingPhase pricingPhase = (PricingPhase) pit.next();

                            if (pricingPhase.recurrenceMode != 1
                                    && pricingPhase.priceAmountMicros == 0) {
                                freeTrialOffer = offer;
                                break;
                            }
                        }
                    }
                }

                // The order of preference is the free trial, then the only eligible offer, then
                // the only paid offer when none is eligible. For example, a base plan with no
                // token at 4.99 recurring, plus a tagged offer with a free first phase and 4.99
                // recurring, selects the tagged offer with hasFreeTrial true. Two untokened paid
                // plans and no trial give null.
                SubscriptionOffer recurringOffer = null;
                if (freeTrialOffer != null) {
                    recurringOffer = freeTrialOffer;
                } else if (eligible.size() == 1) {
                    recurringOffer = (SubscriptionOffer) eligible.get(0);
                } else if (eligible.isEmpty() && paidOffers.size() == 1) {
                    recurringOffer = (SubscriptionOffer) paidOffers.get(0);
                }
                if (recurringOffer == null) {
                    Log.e("BillingGoogle", "No unique recurring subscription offer for " + sku);
                    return null;
                }

                // The reported price is the recurring phase's, so a free trial offer still shows
                // its later paid price.
                PricingPhase pricingPhase = findPricingPhase(recurringOffer);
                boolean hasFreeTrial = freeTrialOffer != null;
                String offerId = recurringOffer.offerId;
                String currency = pricingPhase.priceCurrency;
                return new ProductPrice(skuDetails, offerId, pricingPhase.formattedPrice,
                        currency, hasFreeTrial);
            } else {
                Log.e("BillingGoogle", "No eligible subscription offer for " + sku);
                return null;
            }
        }
    }

    /**
     * Returns the last phase whose recurrenceMode is 1, or null when none has it; pricingPhases
     * must be non-null.
     */
    public static PricingPhase findPricingPhase(SubscriptionOffer detail) {
        ArrayList offers = detail.pricingPhases.items;
        Iterator iterator = offers.iterator();
        PricingPhase phase = null;
        while (iterator.hasNext()) {
            PricingPhase candidate = (PricingPhase) iterator.next();
            if (candidate.recurrenceMode == 1) {
                phase = candidate;
            }
        }
        return phase;
    }


    /**
     * Returns an empty string, after logging, unless the purchase lists exactly one product id.
     */
    public static String getProductId(PurchaseRecord purchase) {
        if (purchase.getProductIds().size() != 1) {
            Log.e("BillingGoogle", "Expected one product in purchase");
            return "";
        }
        return purchase.getProductIds().get(0);
    }

    public static void logFailure(String task, BillingResult result) {
        Log.w("BillingGoogle",
                new StringBuilder(task).append(" failed: responseCode=").append(result.responseCode)
                .append(", subResponseCode=").append(result.subResponseCode)
                .append(", message=").append(result.debugMessage).toString());
    }

    /**
     * Queues SdkTask 27 onto the GL thread; callers use it when a purchase flow is cancelled,
     * fails or has no usable price.
     */
    public static void notifyError() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new SdkTask(27));
    }

    // Falls back to an MD5 of purchase time and developer payload when no order id is present
    public static String computeOrderId(PurchaseRecord purchase) {
        if (purchase == null) {
            return null;
        }

        JSONObject json = purchase.json;
        String optString = json.optString("orderId");
        // An empty orderId is treated the same as a missing one, so the hash fallback runs.
        if (TextUtils.isEmpty(optString)) {
            optString = null;
        }

        if (optString != null && !optString.isEmpty()) {
            return optString;
        }

        // The key is the purchase time as decimal digits followed by the payload, so time 12345
        // with payload "abc" hashes "12345abc". When both fields are missing, optLong and
        // optString give 0 and "", so the key is "0".
        String key = json.optLong("purchaseTime") + json.optString("developerPayload");
        byte[] bytes = IoUtils.scratch1;

        ObjectPool builder = TextPool.builderPool;

        byte[] input;
        if (key == null) {
            input = new byte[0];
        } else {
            try {
                input = key.getBytes("UTF-8");
            } catch (Exception e) {
                ErrorReporter.log(e, "Failed to getBytes: ".concat(key));
                input = new byte[0];
            }
        }

        // A digest failure is reported and the method returns null instead of an id.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(input);
            byte[] inputBytes = digest.digest();

            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < inputBytes.length) {
                // Masking with 255 turns the signed byte into 0 to 255, and one-digit results get
                // a leading zero. So byte -1 gives "ff" and 5 gives "05", and the result is always
                // 32 hex characters.
                String hexString = Integer.toHexString(inputBytes[i] & 255);
                if (hexString.length() > 1) {
                    sb.append(hexString);
                } else {
                    sb.append('0');
                    sb.append(hexString);
                }
                i++;
            }
            return sb.toString();
        } catch (Exception e) {
            ErrorReporter.log(e, "Failed to compute md5");
            return null;
        }
    }

    /**
     * Acts only for a token that processPurchase has stamped, and only when no finish is already
     * pending for it. A purchase whose acknowledged flag is true, or absent because optBoolean
     * defaults to true, is finished at once as a success. Otherwise the token is acknowledged
     * through the client, and PendingPurchase later finishes it with the same stamp. modifier
     * becomes finishPurchase's errorCode, where a negative value selects the exception callback.
     */
    public final void queueFinishPurchase(PurchaseRecord record, int modifier, String msg) {
        String purchaseToken = record.getPurchaseToken();
        Long value = purchaseTimes.get(purchaseToken);
        if (value != null && pendingTokens.add(purchaseToken)) {

            if (record.json.optBoolean("acknowledged", true)) {
                finishPurchase(record, value, true, modifier, msg);
                return;
            }

            // Checked only on the acknowledge path; the direct finish above accepts any token.
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            BillingParams params = new BillingParams(6);
            params.value = purchaseToken;

            BillingClient client = billingClient;
            PendingPurchase acknowledgeListener = new PendingPurchase(this, record, value, modifier, msg);
            client.acknowledgePurchase(params, acknowledgeListener);
        }
    }

    /**
     * Does nothing when there is no client. When not connected, the runnable is handed to a
     * ConnectionTask given to startConnection instead of being run now.
     */
    public final void runWhenReady(Runnable readyRunnable) {
        BillingClient client = billingClient;
        if (client == null) {
            return;
        }

        if (connected) {
            readyRunnable.run();
        } else {
            ConnectionTask stateListener = new ConnectionTask(false, this, readyRunnable);
            client.startConnection(stateListener);
        }
    }

    /**
     * Synchronized like processPurchase, so stamp checks and map updates do not interleave. It
     * acts only when longVal equals the token's current stamp and the token was pending; otherwise
     * the call is dropped. Success marks the token acknowledged and drops its record. The stamp is
     * removed in every case, so a later processPurchase can accept a failed token again. A
     * negative errorCode reports msg as an exception even on success; otherwise success or failure
     * is reported with the single product id.
     */
    public final synchronized void finishPurchase(PurchaseRecord record, Long longVal, boolean success, int errorCode, String msg) {
        String purchaseToken = record.getPurchaseToken();
        Long recordedTime = purchaseTimes.get(purchaseToken);

        if (longVal.equals(recordedTime) && pendingTokens.remove(purchaseToken)) {
            if (success) {
                acknowledgedTokens.add(purchaseToken);
                purchasesByToken.remove(purchaseToken);
            }

            purchaseTimes.remove(purchaseToken);

            if (errorCode < 0) {
                JNIBridge.nativePurchaseException(msg);
            } else if (success) {
                String productId = getProductId(record);
                JNIBridge.nativePurchaseSuccess(productId);
            } else {
                String productId = getProductId(record);
                JNIBridge.nativePurchaseFailed(productId);
            }
        }
    }

    /**
     * Returns true only when the purchase is accepted and reported. Each earlier check returns
     * false before any state changes, and the putIfAbsent claim is the first write.
     */
    public final synchronized boolean processPurchase(PurchaseRecord purchase) {
        if (billingClient == null) {
            return false;
        }
        JSONObject json = purchase.json;
        BillingParams purchaseParams = null;
        String accountId = json.optString("obfuscatedAccountId");
        String profileId = json.optString("obfuscatedProfileId");

        if (accountId != null || profileId != null) {
            purchaseParams = new BillingParams(accountId, 5, false);
        }

        String purchaseAccount = null;
        if (purchaseParams != null) {
            purchaseAccount = purchaseParams.value;
        }

        // A purchase tied to a different account than a non-empty current user is skipped; with no
        // current user it passes.
        if (purchaseAccount != null) {
            String currentUserId = BillingHolder.getInstance().userId;
            if (currentUserId != null && !currentUserId.isEmpty() && !purchaseAccount.equals(currentUserId)) {
                Log.i("BillingGoogle", "Purchase belongs to account " + purchaseAccount + ", current user is " + currentUserId + ". Skipping.");
                return false;
            }
        }

        // An acknowledged subscription is skipped unless its token is still in purchasesByToken
        // from an earlier unfinished attempt.
        if (purchase.json.optBoolean("acknowledged", true) && isSubscriptionPurchase(purchase) && !(purchasesByToken.containsKey(purchase.getPurchaseToken()))) {
            Log.i("BillingGoogle", "subscription purchase had acknowledged");
            return false;
        }

        // A missing purchaseState defaults to 1 and passes this check.
        if (purchase.json.optInt("purchaseState", 1) == 4) {
            return false;
        }

        String purchaseToken = purchase.getPurchaseToken();

        if (acknowledgedTokens.contains(purchaseToken)) {
            return false;
        }

        // putIfAbsent claims the token atomically, so a purchase arriving from both an update and
        // a query is reported once until its stamp is removed.
        Long present = purchaseTimes.putIfAbsent(purchaseToken, System.nanoTime());
        if (present != null) {
            return false;
        }

        purchasesByToken.put(purchaseToken, purchase);

        String orderId = computeOrderId(purchase);
        // The wrapper's own userId wins; BillingHolder's user id is the fallback and may also be
        // null.
        String paymentUserId = userId;
        if (paymentUserId == null) {
            BillingHolder holder = BillingHolder.getInstance();
            paymentUserId = holder.userId;
        }

        reportPurchase(purchase.data, purchase.signature, paymentUserId, orderId, purchaseToken, isSubscriptionPurchase(purchase));
        return true;
    }

    /**
     * True when any product id is a cached "subs" product or is listed in subscriptionSkus.
     * Otherwise it falls back to the purchase's autoRenewing flag, which is false when absent.
     */
    public final boolean isSubscriptionPurchase(PurchaseRecord purchase) {
        List skus = purchase.getProductIds();
        Iterator it = skus.iterator();

        while (it.hasNext()) {
            String sku = (String) it.next();
            ProductDetails details = (ProductDetails) skuDetailsById.get(sku);
            // && binds tighter than ||, so membership in subscriptionSkus alone is enough.
            if (details != null && "subs".equals(details.productType) || subscriptionSkus.contains(sku)) {
                return true;
            }
        }

        return purchase.json.optBoolean("autoRenewing");
    }

    /**
     * A success code with a null list is logged and ignored without notifying the game. Code 1,
     * the user cancelling, and every other failure code both end in notifyError.
     */
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        int responseCode = result.responseCode;

        if (responseCode == 0) {
            if (purchases == null) {
                Log.w("BillingGoogle", "Received null purchases list");
                return;
            }

            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                PurchaseRecord purchase = (PurchaseRecord) it.next();
                processPurchase(purchase);
            }
            return;
        }

        if (responseCode == 1) {
            Log.i("BillingGoogle", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            logFailure("onPurchasesUpdated", result);
        }

        notifyError();
    }

    /**
     * Unlike onPurchasesUpdated, a failed query is only logged, and the game is not notified.
     */
    public final void onPurchasesQueried(BillingResult result, List purchases) {
        BillingClient client = billingClient;
        if (client == null || result.responseCode != 0) {
            Log.w("BillingGoogle", "Billing client was null or result code (" + result.responseCode + ") was bad - quitting");
            return;
        }

        Log.d("BillingGoogle", "Query inventory was successful.");

        if (purchases != null) {
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                PurchaseRecord purchase = (PurchaseRecord) it.next();
                processPurchase(purchase);
            }
        }
    }

    /**
     * Builds the receipt JSON from data, signature, a payments entry holding the current time in
     * milliseconds, orderId, package name, token and, when present, userid. It then queues
     * VerifyOrderTask on the GL thread.
     */
    public final void reportPurchase(String receipt, String signature, String userId, String orderId, String purchaseToken, boolean subscription) {
        String receiptPayload;
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object()
                    .key("data").value(receipt)
                    .key("signature").value(signature);

            JSONStringer payments = new JSONStringer();
            payments.object();
            payments.key("secret").value(System.currentTimeMillis());

            payments.endObject();

            stringer.key("payments").value(payments);
            stringer.key("orderId").value(orderId);
            stringer.key("packagename").value(context.getPackageName());
            stringer.key("purchaseToken").value(purchaseToken);
            if (userId != null) {
                stringer.key("userid").value(userId);
            }

            stringer.endObject();
            receiptPayload = stringer.toString();
        } catch (JSONException e) {
            // Removing the stamp and record lets a later update or query process this token again,
            // since no verification was queued.
            purchaseTimes.remove(purchaseToken);
            purchasesByToken.remove(purchaseToken);
            ErrorReporter.report(e, "Failed to construct Purchase Object");
            return;
        }

        // The stamp read back here is the one processPurchase stored, so the verification task and
        // any finish that follows are tied to this attempt.
        Long value = purchaseTimes.get(purchaseToken);
        GLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
        glView.queueEvent(new VerifyOrderTask(this, value, purchaseToken, receiptPayload, subscription));
    }
}
