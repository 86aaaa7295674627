// Stand-in for Vungle's tracking pixel sender: records the URLs instead of calling them.
package com.vungle.ads.internal.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TpatSender {
    public final List<Object> received = new ArrayList<>();

    public static void a(TpatSender owner, String url) {
        if (owner != null) owner.received.add(url);
    }

    public static void b(TpatSender owner, String url, String eventId) {
        if (owner != null) Collections.addAll(owner.received, url, eventId);
    }
}
