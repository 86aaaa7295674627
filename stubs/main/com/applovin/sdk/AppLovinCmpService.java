// Stand-in for AppLovin's consent management flow.
package com.applovin.sdk;

import android.app.Activity;

public interface AppLovinCmpService {
    void showCmpForExistingUser(Activity activity, OnCompletedListener listener);

    interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }
}
