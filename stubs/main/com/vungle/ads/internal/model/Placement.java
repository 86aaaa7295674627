// Stand-in for Vungle's placement (used as a type only).
package com.vungle.ads.internal.model;

public class Placement {
}
