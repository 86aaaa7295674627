/*
 * Runs once the AppLovin SDK finishes initializing and decides whether ads may load at once or
 * must wait for a consent answer. In mode 0 it reads the consent geography. A GDPR user with no
 * stored consent gets a dialog whose buttons record the answer through GdprConsentClickListener
 * and then load. A GDPR user with stored consent, or a user in the OTHER geography, loads at once.
 * Any other mode skips the consent check and loads directly.
 */
package com.calmenex.ads;

import android.app.Activity;
import android.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class GdprInitListener implements AppLovinSdk.SdkInitializationListener {

    public final int mode;

    public final AdManager manager;
    public final Activity activity;

    public GdprInitListener(AdManager manager, Activity activity, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration config) {
        switch (mode) {
            case 0:
                manager.getClass();
                AppLovinSdk sdk = AppLovinSdk.getInstance(Cocos2dxHelper.getActivity());
                AppLovinSdkConfiguration configuration = sdk.getConfiguration();

                // A geography other than GDPR or OTHER matches neither branch, so this callback
                // starts no load for it.
                if (configuration.getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR) {
                    boolean consentSet = AppLovinPrivacySettings.isUserConsentSet(activity);
                    if (!consentSet) {
                        // In this case loading waits until the user taps a button. Each button
                        // stores the choice before it calls loadAds.
                        new AlertDialog.Builder(activity)
                                .setTitle("GDPR")
                                .setMessage("Bingo Wild asks for your consent to use your personal data to:\n" +
                                        "Personalized ads and content, ad and content measurement, audience insights and product development\n" +
                                        "Store and/or access information on a device\n" +
                                        "Your personal data will be processed and information from your device (cookies, unique identifiers, and other device data) may be stored by, accessed by and shared with third party vendors, or used specifically by this site or app.\n" +
                                        "Some vendors may process your personal data on the basis of legitimate interest, which you can object to by managing your options below. Look for a link in our privacy policy where you can withdraw consent.")
                                .setNegativeButton("NO,THANK YOU", new GdprConsentClickListener(manager, activity, 1))
                                .setPositiveButton("YES, I AGREE", new GdprConsentClickListener(manager, activity, 0))
                                .create()
                                .show();
                    } else {
                        manager.loadAds(activity);
                    }
                } else if (configuration.getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.OTHER) {
                    manager.loadAds(activity);
                }
                break;

            default:
                manager.loadAds(activity);
                break;
        }
    }
}
