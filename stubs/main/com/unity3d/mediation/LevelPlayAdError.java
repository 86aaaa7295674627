// Stand-in for LevelPlay ad error (used as a type only).
package com.unity3d.mediation;

public class LevelPlayAdError {
}
