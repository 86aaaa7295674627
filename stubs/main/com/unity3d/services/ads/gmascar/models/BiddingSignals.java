// Stand-in for Unity Ads bidding signals (used as a type only).
package com.unity3d.services.ads.gmascar.models;

public class BiddingSignals {
}
