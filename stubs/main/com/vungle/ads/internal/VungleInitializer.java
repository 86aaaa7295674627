// Stand-in for Vungle's initializer: records the calls made on it.
package com.vungle.ads.internal;

import com.vungle.ads.VungleError;

import java.util.ArrayList;
import java.util.List;

public class VungleInitializer {
    public final List<Object> received = new ArrayList<>();

    public static void c(VungleInitializer owner, VungleError error) {
        if (owner != null) owner.received.add(error);
    }
}
