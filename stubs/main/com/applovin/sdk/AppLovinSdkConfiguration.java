// Stand-in for AppLovin's SDK configuration: consent geography and country of the user.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    ConsentFlowUserGeography getConsentFlowUserGeography();

    String getCountryCode();

    enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }
}
