// Stand-in for AppLovin MAX's interstitial ad: loads from the local ad service, shows, reports to its listener.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.Collections;
import java.util.List;

/**
 * The ad object is also the MaxAd handed to the listeners. Settings (Java system properties):
 * applovin.nofill=true makes every load fail with code 204; applovin.revenue is the revenue paid
 * per shown ad in USD (default 0.001).
 */
public class MaxInterstitialAd implements MaxAd {
    final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private String placement;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    // The answer is posted to the main looper, as a network would answer later.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.getBoolean("applovin.nofill")) {
                listener.onAdLoadFailed(adUnitId, error(204, "No fill"));
            } else {
                ready = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    // Not ready after showing: the ad is used up before onAdHidden lets the caller load the next.
    // The revenue is paid last, as the ad service reports the impression once the ad is closed.
    public void showAd(String placement) {
        if (!ready) {
            listener.onAdDisplayFailed(this, error(-23, "Ad not ready"));
            return;
        }
        ready = false;
        this.placement = placement;
        // Here displayed, the reward and hidden are all reported before showAd returns, unlike the
        // real SDK, which reports them later as the ad screen opens and is closed.
        listener.onAdDisplayed(this);
        reward();
        listener.onAdHidden(this);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(this);
    }

    void reward() {
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            public int getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }
        };
    }

    public MaxAdFormat getFormat() {
        return MaxAdFormat.INTERSTITIAL;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public List<String> getWaterfall() {
        return Collections.singletonList(getNetworkName());
    }

    public String getCreativeId() {
        return adUnitId + "-creative";
    }

    public double getRevenue() {
        return Double.parseDouble(System.getProperty("applovin.revenue", "0.001"));
    }

    public String getRevenuePrecision() {
        return "exact";
    }
}
