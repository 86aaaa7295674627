// Stand-in for the SDK's FeatureManager.Feature (obfuscated w_2).
package com.facebook.internal;

public enum w_2 {
    ModelRequest
}
