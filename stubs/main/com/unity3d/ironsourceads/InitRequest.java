// Stand-in for ironSource ads initialisation request (used as a type only).
package com.unity3d.ironsourceads;

public class InitRequest {
}
