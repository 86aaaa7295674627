/*
 * Central hub for the ad layer: one shared instance owns a rewarded and an interstitial listener,
 * builds them on the first loadAds call and asks each to schedule a load. The listeners report
 * load, display, click and reward outcomes through sendAdEvent, which turns a small map into JSON
 * with the shared Gson and hands it to the native side through JNIBridge. The same instance is the
 * revenue listener of both ad objects, so each paid impression goes to Firebase, Adjust and the
 * native side. The rewardedEnabled and interstitialEnabled flags are checked before every load the
 * tasks start.
 */
package com.calmenex.ads;

import flavor.BillingHolder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.calmenex.analytis.AnalyticsHub;
import com.calmenex.utils.JNIBridge;
import com.calmenex.utils.ObjectDeserializer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class AdManager implements MaxAdRevenueListener {
    /**
     * Set once by getInstance. The listener constructors read it to register for revenue
     * callbacks, and the tasks read it to check the enabled flags.
     */
    public static AdManager instance = null;
    /**
     * Shared converter built once. Its toJson output is the string passed to
     * JNIBridge.nativeOnAdResult, and ObjectDeserializer is registered for HashMap<String,
     * Object>.
     */
    public static final Gson gson;
    /**
     * Built by loadAds and then kept, so later loadAds calls only schedule new loads on the same
     * listeners.
     */
    public RewardedAdListener rewardedHandler;
    public InterstitialAdListener interstitialHandler;

    /**
     * Both flags start false and are checked by the load step of RewardedTask and
     * InterstitialTask. While a flag is false, no load of that format starts.
     */
    public boolean rewardedEnabled = false;
    public boolean interstitialEnabled = false;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(new TypeToken<HashMap<String, Object>>() {
        }.getType(), new ObjectDeserializer());
        gson = gsonBuilder.create();
    }


    /**
     * Builds the shared manager lazily. The second null check inside the class lock stops two
     * first callers from each building one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    AdManager adManager = new AdManager();
                    new Handler(Looper.getMainLooper());
                    adManager.rewardedEnabled = false;
                    adManager.interstitialEnabled = false;
                    instance = adManager;
                }
            }
        }
        return instance;
    }

    /**
     * type is 0 for rewarded and 1 for interstitial, as the listeners call it. code is the
     * outcome, for example 0 loaded, 1 load failed, 10 displayed, 11 display failed, 12 hidden, 20
     * rewarded and 30 clicked. Nothing is sent while Cocos2dxHelper has no activity.
     */
    public static void sendAdEvent(int type, int code) {
        if (Cocos2dxHelper.getActivity() == null)
            return;

        HashMap hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("code", code);
        hashMap.put("placement", null);
        hashMap.put("data", null);
        JNIBridge.nativeOnAdResult(gson.toJson(hashMap));
    }

    /**
     * Listeners are built only on the first call. Each scheduleLoad posts a load attempt to the UI
     * thread, and that attempt still loads only when the matching enabled flag is set and no load
     * or show is in progress.
     */
    public final void loadAds(Activity activity) {
        if (rewardedHandler == null) {
            rewardedHandler = new RewardedAdListener(activity);
        }
        if (interstitialHandler == null) {
            interstitialHandler = new InterstitialAdListener(activity);
        }

        if (rewardedHandler != null) {
            rewardedHandler.scheduleLoad();
        }

        if (interstitialHandler != null) {
            interstitialHandler.scheduleLoad();
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        MaxAdFormat adFormat = maxAd.getFormat();
        String adUnitId = maxAd.getAdUnitId();
        String networkName = maxAd.getNetworkName();
        String networkPlacement = maxAd.getNetworkPlacement();
        String placement = maxAd.getPlacement();
        maxAd.getWaterfall();
        String creativeId = maxAd.getCreativeId();
        double revenue = maxAd.getRevenue();
        String revenuePrecision = maxAd.getRevenuePrecision();
        // Double.toString switches to scientific form for small values, so a revenue of 0.0001 is
        // sent to the native side as the text 1.0E-4. The Firebase bundle and Adjust get the raw
        // double.
        String revenueText = Double.toString(revenue);
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(Cocos2dxHelper.getActivity());
        String countryCode = appLovinSdk.getConfiguration().getCountryCode();
        HashMap<String, Object> analyticsData = new HashMap<>();
        analyticsData.put("platform", "MAX");
        analyticsData.put("ad_unit_identifier", adUnitId);
        analyticsData.put("network_name", networkName);
        analyticsData.put("network_placement", networkPlacement);
        analyticsData.put("creative_identifier", creativeId);
        analyticsData.put("revenue", revenueText);
        analyticsData.put("revenue_precision", revenuePrecision);
        analyticsData.put("country", countryCode);
        // placement is added to the map only when present, but Adjust below receives it even when
        // it is null.
        if (placement != null) {
            analyticsData.put("placement", placement);
        }

        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "MAX");
        bundle.putString("ad_source", networkName);
        bundle.putString("ad_format", adFormat.getDisplayName());
        bundle.putString("ad_unit_name", adUnitId);

        bundle.putDouble("value", revenue);
        // Revenue is always labelled USD, for both Firebase and Adjust.
        bundle.putString("currency", "USD");

        AnalyticsHub hub = AnalyticsHub.getInstance();
        // The Firebase ad_impression event is skipped when the billing market equals one specific
        // store name. Adjust tracking and the native callback still run in that case.
        if (!BillingHolder.getInstance().market.equals("Catappult"))
            ((FirebaseAnalytics) hub.firebaseAnalytics).logEvent("ad_impression", bundle);


        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");

        adjustAdRevenue.setRevenue(revenue, "USD");
        adjustAdRevenue.setAdRevenueNetwork(networkName);
        adjustAdRevenue.setAdRevenueUnit(adUnitId);
        adjustAdRevenue.setAdRevenuePlacement(placement);

        Adjust.trackAdRevenue(adjustAdRevenue);

        // Code 40 marks a revenue report. Unlike sendAdEvent, it carries no type and puts the
        // whole analytics map under data.
        HashMap result = new HashMap<>();
        result.put("code", 40);
        result.put("data", analyticsData);
        JNIBridge.nativeOnAdResult(gson.toJson(result));
    }


}
