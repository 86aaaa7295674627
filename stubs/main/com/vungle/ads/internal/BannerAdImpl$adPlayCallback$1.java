// Stand-in for a Vungle banner play callback internal: records the error on the banner.
package com.vungle.ads.internal;

import com.vungle.ads.VungleError;

public class BannerAdImpl$adPlayCallback$1 {
    public static void e(BannerAdImpl owner, VungleError error) {
        if (owner != null) owner.received.add(error);
    }
}
