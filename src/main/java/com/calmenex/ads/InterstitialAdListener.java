/*
 * Owns one interstitial ad unit and keeps it loaded through a retry loop. scheduleLoad posts an
 * InterstitialTask in load mode to the UI thread. The SDK callbacks clear the loading and showing
 * flags, report each outcome to the native side with type 1, and schedule the next load after a
 * hide or a failed display. After a load failure, the next try is posted to the main-thread
 * handler with exponential backoff.
 */
package com.calmenex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.quaviro.wild.R;
import com.calmenex.analytis.EventLogger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class InterstitialAdListener implements MaxAdListener {
    public final MaxInterstitialAd ad;

    /**
     * Counts load failures since the last success and sets the backoff delay.
     */
    public int retryCount;
    public final Handler handler;

    /**
     * InterstitialTask sets loading when it starts a load, and either load callback clears it.
     * showing is set before showAd and cleared on hide or display failure.
     */
    public boolean loading;
    public boolean showing;
    public boolean adUnavailable;

    public InterstitialAdListener(Activity activity) {
        handler = new Handler(Looper.getMainLooper());
        loading = false;
        showing = false;
        adUnavailable = false;

        String interstitialAdId = activity.getString(R.string.interstitial_ad_unit_id);

        Log.e("AdManager InterstitialAd", interstitialAdId);

        // A resource value of a single space marks the unit as unavailable. In that case ad stays
        // null and scheduleLoad does nothing.
        if (interstitialAdId.equals(" ")) {
            ad = null;
            adUnavailable = true;
        } else {
            ad = new MaxInterstitialAd(interstitialAdId, activity);
            ad.setListener(this);

            ad.setRevenueListener(AdManager.getInstance());

            retryCount = 0;
        }
    }


    public final void scheduleLoad() {
        if (adUnavailable) return;
        Cocos2dxHelper.getActivity().runOnUiThread(new InterstitialTask(this, 0));
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        AdManager.sendAdEvent(1, 30);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        showing = false;

        AdManager.sendAdEvent(1, 11);

        scheduleLoad();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdManager.sendAdEvent(1, 10);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        showing = false;

        AdManager.sendAdEvent(1, 12);

        scheduleLoad();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        loading = false;
        retryCount++;

        // Delay in seconds is 2^min(6, retryCount). That gives 2 s after the first failure
        // and 4 after the second, capped at 64 from the sixth failure on.
        long pow = (long) Math.pow(2.0d, Math.min(6, retryCount));
        // Mode 2 does not load directly. It calls scheduleLoad, which posts a mode 0 task, so the
        // enabled and in-progress checks still apply to the retry.
        handler.postDelayed(new InterstitialTask(this, 2), TimeUnit.SECONDS.toMillis(pow));

        AdManager.sendAdEvent(1, 1);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("said", 1);
        hashMap.put("m2", 1);
        EventLogger.logEvent(hashMap, "502");
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        loading = false;
        // A success resets the backoff to its 2 s start.
        retryCount = 0;

        AdManager.sendAdEvent(1, 0);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("said", 0);
        hashMap.put("m2", 1);
        EventLogger.logEvent(hashMap, "502");
    }
}
