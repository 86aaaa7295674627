// Stand-in for the SDK's SessionEventsState (obfuscated v_2): the events queued for one token/app pair.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

public final class v_2 {
    public final List<e_2> events = new ArrayList<>();

    public synchronized void a(e_2 event) {
        events.add(event);
    }
}
