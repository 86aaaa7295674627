// Stand-in for AppLovin MAX's ad: the values of a loaded or shown ad.
package com.applovin.mediation;

import java.util.List;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    /**
     * The SDK's getWaterfall returns a MaxAdWaterfallInfo, not a list.
     */
    List<String> getWaterfall();

    String getCreativeId();

    double getRevenue();

    String getRevenuePrecision();
}
