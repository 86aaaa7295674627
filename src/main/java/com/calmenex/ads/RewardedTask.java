/*
 * Rewarded counterpart of InterstitialTask, with different mode numbers. Mode 0 goes back through
 * scheduleLoad and is used by the failure backoff, mode 1 starts a load, and any other value shows
 * a ready ad.
 */
package com.calmenex.ads;

import com.calmenex.analytis.EventLogger;

import java.util.HashMap;

public final class RewardedTask implements Runnable {
    public final int mode;

    public final RewardedAdListener rewardedHandler;

    public RewardedTask(RewardedAdListener rewardedHandler, int mode) {
        this.mode = mode;
        this.rewardedHandler = rewardedHandler;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                rewardedHandler.scheduleLoad();
                break;

            case 1:
                rewardedHandler.getClass();
                AdManager instance = AdManager.getInstance();
                // A load starts only when rewarded ads are enabled, no load is in flight, nothing
                // is showing and the unit has no ready ad. If any of these fails, the task ends
                // without loading.
                if (!(instance.rewardedEnabled &&
                        !rewardedHandler.loading &&
                        ((rewardedHandler.adUnavailable ? true : (!rewardedHandler.ad.isReady())) &&
                                !rewardedHandler.showing))) {
                    break;
                }
                rewardedHandler.loading = true;
                rewardedHandler.ad.loadAd();

                HashMap<String, Object> deserialize = new HashMap<>();
                deserialize.put("m2", 0);
                EventLogger.logEvent(deserialize, "501");
                break;


            default:
                if ((rewardedHandler.adUnavailable ? false : rewardedHandler.ad.isReady())) {
                    // showing is set before showAd, so loads scheduled while the ad is on screen
                    // are refused until hide or display failure clears the flag.
                    rewardedHandler.showing = true;
                    rewardedHandler.ad.showAd();
                }
                break;
        }
    }
}
