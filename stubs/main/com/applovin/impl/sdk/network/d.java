// Stand-in for an AppLovin postback request (obfuscated d): the URL to report to.
package com.applovin.impl.sdk.network;

public class d {
    public String url;
}
