// Stand-in for Unity Ads' bidding manager: records the calls made on it.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

import java.util.ArrayList;
import java.util.List;

public class BiddingBaseManager {
    public final List<Object> received = new ArrayList<>();

    public static void a(BiddingBaseManager owner, BiddingSignals signals) {
        if (owner != null) owner.received.add(signals);
    }

    public static void b(BiddingBaseManager owner, String token) {
        if (owner != null) owner.received.add(token);
    }
}
