// Stand-in for the SDK's OperationalData (obfuscated r): parameters kept apart from an event's custom data, by kind (a).
package com.facebook.appevents;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public final class r {
    // Per kind: (keys kept only as operational data, keys kept both as custom and operational data).
    public static final Map<s, Object> b = Map.of(s.IAPParameters, new Pair<>(
            Set.of("fb_iap_package_name", "fb_iap_purchase_token", "fb_iap_subs_period", "fb_iap_subs_auto_renewing"),
            Set.of("fb_iap_product_id", "fb_iap_product_title", "fb_iap_purchase_time", "fb_transaction_id")));
    public final Map<s, Map<String, Object>> a = new HashMap<>();

    public void a(s type, String key, String value) {
        a.computeIfAbsent(type, kind -> new HashMap<>()).put(key, value);
    }
}
