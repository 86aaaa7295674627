// Stand-in for an ironSource internal (obfuscated hl): records the calls made on it.
package com.ironsource;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class hl {
    public final List<Object> received = new ArrayList<>();

    public static void i(hl owner, LevelPlayAdError error, LevelPlayAdInfo info) {
        if (owner != null) Collections.addAll(owner.received, error, info);
    }

    public static void q(Activity activity, hl owner, String instanceId) {
        if (owner != null) Collections.addAll(owner.received, activity, instanceId);
    }
}
