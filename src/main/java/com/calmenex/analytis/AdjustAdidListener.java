/*
 * Stores the Adjust device identifier in Cocos2dx key storage under AdjustAdid once reported,
 * ignoring null or empty values.
 */
package com.calmenex.analytis;

import com.adjust.sdk.OnAdidReadListener;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class AdjustAdidListener implements OnAdidReadListener {
    @Override
    public final void onAdidRead(String adid) {
        if (adid != null && !adid.isEmpty()) {
            Cocos2dxHelper.setStringForKey("AdjustAdid", adid);
        }
    }
}
