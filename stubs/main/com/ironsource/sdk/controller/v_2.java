// Stand-in for an ironSource controller internal (obfuscated v_2 and its nested r): records the calls made on them.
package com.ironsource.sdk.controller;

import java.util.ArrayList;
import java.util.List;

public class v_2 {
    public final List<Object> received = new ArrayList<>();

    public static void i(v_2 owner, String value) {
        if (owner != null) owner.received.add(value);
    }

    public static class r {
        public final List<Object> received = new ArrayList<>();

        public static void a(r owner, String value) {
            if (owner != null) owner.received.add(value);
        }
    }
}
