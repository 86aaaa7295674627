// Stand-in for AppLovin MAX's rewarded ad: loads and shows like the interstitial, and rewards the viewer before hiding.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Its listener must be a MaxRewardedAdListener. The reward is one unit labelled with the placement
 * the ad was shown for.
 */
public class MaxRewardedAd extends MaxInterstitialAd implements MaxReward {

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    // A new ad on every call, so each caller starts from an unloaded ad.
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // The real getInstance keeps and returns one shared ad per ad unit id.
        return new MaxRewardedAd(adUnitId, activity);
    }

    @Override
    void reward() {
        ((MaxRewardedAdListener) listener).onUserRewarded(this, this);
    }

    @Override
    public MaxAdFormat getFormat() {
        return MaxAdFormat.REWARDED;
    }

    public String getLabel() {
        return getPlacement();
    }

    public int getAmount() {
        return 1;
    }
}
