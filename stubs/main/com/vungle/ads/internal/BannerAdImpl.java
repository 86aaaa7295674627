// Stand-in for Vungle's banner ad: records the calls made on it.
package com.vungle.ads.internal;

import java.util.ArrayList;
import java.util.List;

public class BannerAdImpl {
    public final List<Object> received = new ArrayList<>();
}
