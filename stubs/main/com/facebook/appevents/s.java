// Stand-in for the SDK's OperationalDataEnum (obfuscated s).
package com.facebook.appevents;

public enum s {
    IAPParameters
}
