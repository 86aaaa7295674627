// Stand-in for an ironSource internal (obfuscated x5): records the calls made on it.
package com.ironsource;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class x5 {
    public final List<Object> received = new ArrayList<>();

    public static void I(x5 owner, View view, FrameLayout.LayoutParams params) {
        if (owner != null) Collections.addAll(owner.received, view, params);
    }
}
