// Stand-in for the LevelPlay initialisation listener.
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess();
}
