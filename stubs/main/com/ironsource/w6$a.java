// Stand-in for an ironSource internal (obfuscated w6$a): records the call on its owner.
package com.ironsource;

import android.view.View;

import java.util.Collections;

public class w6$a {
    public static void b(w6 owner, View first, View second) {
        if (owner != null) Collections.addAll(owner.received, first, second);
    }
}
