/*
 * Runs one step of the interstitial cycle on the UI thread, chosen by mode. Mode 0 starts a load,
 * mode 1 shows a ready ad, and any other value goes back through scheduleLoad.
 */
package com.calmenex.ads;

import com.calmenex.analytis.EventLogger;

import java.util.HashMap;

public final class InterstitialTask implements Runnable {
    public final int mode;

    public final InterstitialAdListener interstitialAd;

    public InterstitialTask(InterstitialAdListener interstitialAd, int mode) {
        this.mode = mode;
        this.interstitialAd = interstitialAd;
    }
    @Override
    public void run() {

        switch (mode) {
            case 0:
                interstitialAd.getClass();
                AdManager instance = AdManager.getInstance();

                // A load starts only when interstitials are enabled, no load is in flight, nothing
                // is showing and the unit has no ready ad. For example, after onAdLoaded the ad is
                // ready, so a repeated scheduleLoad does nothing.
                if (!(instance.interstitialEnabled &&
                        !interstitialAd.loading &&
                        ((interstitialAd.adUnavailable ? true : (!interstitialAd.ad.isReady())) &&
                                !interstitialAd.showing))) {
                    break;
                }
                interstitialAd.loading = true;

                interstitialAd.ad.loadAd();

                HashMap<String, Object> singletonMap = new HashMap<>();
                singletonMap.put("m2", 1);
                EventLogger.logEvent(singletonMap, "501");
                break;


            case 1:
                if ((interstitialAd.adUnavailable ? false : interstitialAd.ad.isReady())) {
                    // showing is set before showAd, so loads scheduled while the ad is on screen
                    // are refused until onAdHidden or onAdDisplayFailed clears the flag.
                    interstitialAd.showing = true;
                    interstitialAd.ad.showAd();
                }
                break;

            default:
                interstitialAd.scheduleLoad();
                break;
        }
    }
}
