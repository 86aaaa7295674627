// Stand-in for an ironSource internal (obfuscated c7): records the calls made on it.
package com.ironsource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c7 {
    public final List<Object> received = new ArrayList<>();

    public static void b(c7 owner, sj first, wg second) {
        if (owner != null) Collections.addAll(owner.received, first, second);
    }
}
