// Stand-in for Vungle's unclosed ad detector: records the calls made on it.
package com.vungle.ads.internal.session;

import java.util.ArrayList;
import java.util.List;

public class UnclosedAdDetector {
    public final List<Object> received = new ArrayList<>();

    public static void c(UnclosedAdDetector owner, String eventId) {
        if (owner != null) owner.received.add(eventId);
    }
}
