// Stand-in for an ironSource internal (obfuscated el): records the calls made on it.
package com.ironsource;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class el {
    public final List<Object> received = new ArrayList<>();

    public static void q(LevelPlayAdInfo info, LevelPlayAdError error, el owner) {
        if (owner != null) Collections.addAll(owner.received, info, error);
    }
}
