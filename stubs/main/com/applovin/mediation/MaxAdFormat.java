// Stand-in for AppLovin MAX's ad format: one per full-screen format.
package com.applovin.mediation;

public final class MaxAdFormat {
    /**
     * The SDK also defines BANNER and MREC.
     */
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
