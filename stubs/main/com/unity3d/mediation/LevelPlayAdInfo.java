// Stand-in for LevelPlay ad info (used as a type only).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
