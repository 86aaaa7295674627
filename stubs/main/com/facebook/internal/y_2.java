// Stand-in for the SDK's FeatureManager check (obfuscated y_2): a feature is on unless its FBSDKFeature gatekeeper says otherwise.
package com.facebook.internal;

import com.facebook.q_2;

public final class y_2 {
    public static boolean b(w_2 feature) {
        return A_2.b("FBSDKFeature" + feature.name(), q_2.b(), true);
    }
}
