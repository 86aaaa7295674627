// Stand-in for Vungle's error (used as a type only).
package com.vungle.ads;

public class VungleError {
}
