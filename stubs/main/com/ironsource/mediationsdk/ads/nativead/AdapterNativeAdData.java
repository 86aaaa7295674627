// Stand-in for ironSource's native ad data (used as a type only).
package com.ironsource.mediationsdk.ads.nativead;

public class AdapterNativeAdData {
}
