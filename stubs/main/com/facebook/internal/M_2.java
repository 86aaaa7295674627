// Stand-in for the SDK's settings-fetch waiters (obfuscated M_2): b holds the waiters, each told the outcome through a(boolean); d is set while a fetch runs.
package com.facebook.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class M_2 {
    public static final AtomicBoolean d = new AtomicBoolean();
    public static final List<M_2> b = new ArrayList<>();
    public final List<Object> received = new ArrayList<>();

    public void a(boolean success) {
        received.add(success);
    }
}
