// Stand-in for LevelPlay initialisation request (used as a type only).
package com.unity3d.mediation;

public class LevelPlayInitRequest {
}
