/*
 * Handles a button of the consent dialog. Mode 0 stores consent as granted, any other mode stores
 * it as refused, and in both cases ads are then loaded through the manager.
 */
package com.calmenex.ads;

import android.app.Activity;
import android.content.DialogInterface;

import com.applovin.sdk.AppLovinPrivacySettings;

public final class GdprConsentClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 for the agree button and 1 for the decline button, as GdprInitListener builds them.
     */
    public final int mode;

    public final AdManager manager;
    public final Activity activity;

    public GdprConsentClickListener(AdManager adManager, Activity activity, int mode) {
        this.mode = mode;
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                AppLovinPrivacySettings.setHasUserConsent(true, activity);
                manager.loadAds(activity);
                break;
            default:
                AppLovinPrivacySettings.setHasUserConsent(false, activity);
                manager.loadAds(activity);
                break;
        }
    }
}
