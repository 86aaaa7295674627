/*
 * json must be set before either getter is called; records that carry only orderId cannot answer
 * them.
 */
package app.billing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase: its Play JSON (data, parsed into json) and signature. Records read back from BillingDB carry only orderId.
 */
public final class PurchaseRecord {
    public String orderId;
    public String data;
    public String signature;
    public JSONObject json;

    public List<String> getProductIds() {
        List<String> ids = new ArrayList<>();
        // A productIds array takes precedence over a single productId. For example,
        // {"productIds":["a","b"]} gives [a, b], and when neither key is present the list is
        // empty.
        JSONArray array = json.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) ids.add(array.optString(i));
        } else if (json.has("productId")) {
            ids.add(json.optString("productId"));
        }
        return ids;
    }

    public String getPurchaseToken() {
        // token is preferred, with purchaseToken as the fallback when token is absent.
        return json.optString("token", json.optString("purchaseToken"));
    }
}
