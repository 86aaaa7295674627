// Stand-in for an ironSource internal (obfuscated vl): LevelPlay initialisation, which succeeds at once.
package com.ironsource;

import android.content.Context;

import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

public class vl {
    public static void d(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        if (listener != null) listener.onInitSuccess();
    }
}
