// Stand-in for AppLovin's consent flow error (used as a type only).
package com.applovin.sdk;

public interface AppLovinCmpError {
}
