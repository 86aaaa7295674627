// Stand-in for an ironSource internal (obfuscated fn): records the calls made on it.
package com.ironsource;

import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class fn {
    public final List<Object> received = new ArrayList<>();

    public static void Q(fn owner, AdapterNativeAdData data, AdapterNativeAdViewBinder binder) {
        if (owner != null) Collections.addAll(owner.received, data, binder);
    }
}
