// Stand-in for obfuscated SDK helpers R8 merged into i_2: the app-event store (stored), Play Billing's subscriptions feature name (b), a time-to-duration conversion (q).
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import store.EventCollection;
import kotlin.time.DurationUnit;

public final class i_2 {
    public static final String b = "subscriptions";
    public static final List<e_2> stored = Collections.synchronizedList(new ArrayList<>());

    // Kotlin's Long.toDuration(unit) as the raw long time.Duration works with: nanoseconds << 1 while they fit, else milliseconds << 1 | 1.
    public static long q(long amount, DurationUnit unit) {
        TimeUnit timeUnit = TimeUnit.valueOf(unit.name());
        long maxInUnit = timeUnit.convert(4611686018426999999L, TimeUnit.NANOSECONDS);
        if (-maxInUnit <= amount && amount <= maxInUnit) return timeUnit.toNanos(amount) << 1;
        long millis = Math.max(-(Long.MAX_VALUE / 2), Math.min(Long.MAX_VALUE / 2, timeUnit.toMillis(amount)));
        return (millis << 1) + 1;
    }

    public static void m(EventCollection events) {
        for (b_2 key : events.keySet()) l(key, events.getSessionState(key));
    }

    public static void l(b_2 key, v_2 state) {
        if (state != null) stored.addAll(state.events);
    }
}
