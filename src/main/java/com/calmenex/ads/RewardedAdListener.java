/*
 * Owns one rewarded ad unit and keeps it loaded through a retry loop, in the same way as the
 * interstitial listener but reporting with type 0. scheduleLoad posts a RewardedTask in load mode
 * to the UI thread. The SDK callbacks clear the loading and showing flags and report outcomes to
 * the native side. A hide or a failed display schedules the next load, and a load failure retries
 * after an exponential backoff on the main-thread handler. onUserRewarded adds a reward report
 * that the interstitial listener lacks.
 */
package com.calmenex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.quaviro.wild.R;
import com.calmenex.analytis.EventLogger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class RewardedAdListener implements MaxRewardedAdListener {
    public final MaxRewardedAd ad;
    /**
     * Counts load failures since the last success and sets the backoff delay.
     */
    public int retryCount;

    public final Handler handler;

    /**
     * RewardedTask sets loading when it starts a load, and either load callback clears it. showing
     * is set before showAd and cleared on hide or display failure.
     */
    public boolean loading;
    public boolean showing;
    public boolean adUnavailable;

    public RewardedAdListener(Activity activity) {
        handler = new Handler(Looper.getMainLooper());
        loading = false;
        showing = false;
        adUnavailable = false;

        String rewardedAdId = activity.getString(R.string.rewarded_ad_unit_id);

        Log.e("AdManager RewardedAd", rewardedAdId);

        // A resource value of a single space marks the unit as unavailable. In that case ad stays
        // null and scheduleLoad does nothing.
        if (rewardedAdId.equals(" ")) {
            ad = null;
            adUnavailable = true;
        } else {
            ad = MaxRewardedAd.getInstance(rewardedAdId, activity);
            ad.setListener(this);

            ad.setRevenueListener(AdManager.getInstance());

            retryCount = 0;
        }
    }

    /**
     * Mode 1 is the load step of RewardedTask. The mode numbers are swapped relative to
     * InterstitialTask.
     */
    public final void scheduleLoad() {
        if (adUnavailable) return;
        Cocos2dxHelper.getActivity().runOnUiThread(new RewardedTask(this, 1));
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        AdManager.sendAdEvent(0, 30);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        showing = false;

        AdManager.sendAdEvent(0, 11);

        scheduleLoad();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdManager.sendAdEvent(0, 10);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        showing = false;

        AdManager.sendAdEvent(0, 12);

        scheduleLoad();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        loading = false;
        retryCount++;

        // Delay in seconds is 2^min(6, retryCount). That gives 2 s after the first failure
        // and 4 after the second, capped at 64 from the sixth on. Mode 0 retries through
        // scheduleLoad.
        long pow = (long) Math.pow(2.0d, Math.min(6, retryCount));
        handler.postDelayed(new RewardedTask(this, 0), TimeUnit.SECONDS.toMillis(pow));

        AdManager.sendAdEvent(0, 1);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("said", 1);
        hashMap.put("m2", 0);
        EventLogger.logEvent(hashMap, "502");
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        loading = false;
        // A success resets the backoff to its 2 s start.
        retryCount = 0;

        AdManager.sendAdEvent(0, 0);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("said", 0);
        hashMap.put("m2", 0);
        EventLogger.logEvent(hashMap, "502");
    }

    /**
     * Code 20 tells the native side the reward was earned. It arrives separately from the hide
     * report, code 12.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        AdManager.sendAdEvent(0, 20);
    }
}
