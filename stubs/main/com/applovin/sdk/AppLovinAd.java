// Stand-in for AppLovin's ad (used as a type only).
package com.applovin.sdk;

public interface AppLovinAd {
}
