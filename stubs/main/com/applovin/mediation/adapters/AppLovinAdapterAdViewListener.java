// Stand-in for AppLovin's adapter ad view listener: records the ads handed to it.
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;
import java.util.List;

public class AppLovinAdapterAdViewListener {
    public final List<Object> received = new ArrayList<>();

    public static void a(AppLovinAdapterAdViewListener owner, AppLovinAd ad) {
        if (owner != null) owner.received.add(ad);
    }
}
