// Stand-in for an ironSource internal (obfuscated q4_2$c): records the call on its owner.
package com.ironsource;

import java.util.Collections;

public class q4_2$c {
    public static void b(q4_2 owner, String key, q4_2.d listener) {
        if (owner != null) Collections.addAll(owner.received, key, listener);
    }
}
