// Stand-in for ironSource's native ad view binder (used as a type only).
package com.ironsource.mediationsdk.adunit.adapter.internal.nativead;

public class AdapterNativeAdViewBinder {
}
