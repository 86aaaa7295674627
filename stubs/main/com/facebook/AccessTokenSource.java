// Stand-in for the SDK's AccessTokenSource: where a token came from.
package com.facebook;

/**
 * The SDK's enum lists more sources than these two.
 */
public enum AccessTokenSource {
    FACEBOOK_APPLICATION_SERVICE,
    WEB_VIEW
}
