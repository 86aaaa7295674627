/*
 * Completion callback for the consent flow that ignores the result, including any error it
 * reports.
 */
package com.calmenex.ads;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;

public final class CmpCompletedListener implements AppLovinCmpService.OnCompletedListener {

    @Override
    public void onCompleted(AppLovinCmpError appLovinCmpError) {
    }

}
