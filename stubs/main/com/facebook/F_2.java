// Stand-in for an obfuscated SDK internal (F_2): a detector (e) whose state the start-up resets, handed to a (received) when the flag b is set; e() counts calls otherwise.
package com.facebook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class F_2 {
    public static final F_2 a = new F_2();
    public static final F_2 e = new F_2();
    public static final AtomicBoolean b = new AtomicBoolean();
    public boolean c;
    public long d;
    public int calls;
    public final List<Object> received = new ArrayList<>();

    public void m(F_2 detector) {
        received.add(detector);
    }

    public void e() {
        calls++;
    }
}
