// Stand-in for the SDK's AppEventQueue (obfuscated h): events wait in a (per token/app pair) until a flush moves them to sent.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import store.EventCollection;

public final class h {
    public static EventCollection a = new EventCollection(18);
    public static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "fb-app-events");
        thread.setDaemon(true);
        return thread;
    });
    public static ScheduledFuture<?> c_3;
    public static final Runnable d = () -> {
        c_3 = null;
        d(2);
    };
    public static final List<e_2> sent = Collections.synchronizedList(new ArrayList<>());

    // reason tells why the flush runs (2 timer, 5 too many events); every reason sends everything queued.
    public static void d(int reason) {
        // The SDK's flush posts the queued events to the Graph API; this stub only moves them into
        // sent, and nothing goes over the network.
        EventCollection queued = a;
        a = new EventCollection(18);
        synchronized (queued) {
            for (b_2 key : queued.keySet()) sent.addAll(queued.getSessionState(key).events);
        }
    }
}
