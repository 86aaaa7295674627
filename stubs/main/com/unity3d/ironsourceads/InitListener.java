// Stand-in for the ironSource ads initialisation listener.
package com.unity3d.ironsourceads;

public interface InitListener {
    void onInitSuccess();
}
