// Stand-in for an AppLovin ad view internal (obfuscated a_2): records the calls made on it.
package com.applovin.impl.adview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    public final List<Object> received = new ArrayList<>();

    public static void n(a_2 owner, String name, String value) {
        if (owner != null) Collections.addAll(owner.received, name, value);
    }
}
