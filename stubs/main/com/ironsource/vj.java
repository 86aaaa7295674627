// Stand-in for an ironSource internal (obfuscated vj): ironSource ads initialisation, which succeeds at once.
package com.ironsource;

import android.content.Context;

import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;

public class vj {
    public static void d(InitRequest request, Context context, InitListener listener) {
        if (listener != null) listener.onInitSuccess();
    }
}
