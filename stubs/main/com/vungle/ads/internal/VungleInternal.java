// Stand-in for Vungle's internal API: hands the collected bid token to its callback.
package com.vungle.ads.internal;

import bidding.BidTokenPayload;

import com.vungle.ads.BidTokenCallback;

public class VungleInternal {
    public static void a(BidTokenCallback callback, BidTokenPayload payload) {
        if (callback != null) callback.onBidTokenCollected(payload == null ? null : payload.token);
    }
}
