// Stand-in for Vungle's SDK protocol messages: the error reasons.
package com.vungle.ads.internal.protos;

public final class Sdk {
    public static final class SDKError {
        public enum Reason { UNKNOWN_ERROR, AD_LOAD_FAIL, ASSET_DOWNLOAD_ERROR }
    }
}
