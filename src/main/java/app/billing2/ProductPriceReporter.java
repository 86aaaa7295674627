/*
 * Handles results for one requested product id. onPurchase, given a chosen price, queries owned
 * subscription purchases and passes them to NetworkService with the id and price; with no price,
 * it notifies failure. onProductDetails turns the details into a JSON object keyed by product id
 * and queues TaskRunnable 19 with it on the GL thread.
 */
package app.billing2;

import params.BillingParams;

import pricing.ProductPrice;

import playbilling.ProductDetails;

import com.calmenex.utils.NetworkService;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import reporting.ErrorReporter;

import runners.TaskRunnable;

public final class ProductPriceReporter implements PurchaseCallback, ProductDetailsCallback {
    public final BillingClientWrapper client;
    public final String sku;

    public ProductPriceReporter(BillingClientWrapper client, String sku) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public void onPurchase(ProductPrice data) {
        BillingClientWrapper wrapper = this.client;
        if (data == null) {
            BillingClientWrapper.notifyError();
            return;
        }
        BillingParams params = new BillingParams(9);
        params.value = "subs";
        wrapper.billingClient.queryPurchasesAsync(params.build(),
                new NetworkService(wrapper, sku, data));
    }

    @Override
    public void onProductDetails(int responseCode, List productDetails) {
        // Nonzero response codes are ignored without notifying anything.
        if (responseCode == 0) {
            try {
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                // Each element is cast to ProductDetails. Products for which buildOffer finds no
                // single offer are left out of the object.
                for (ProductDetails details : (List<ProductDetails>) productDetails) {
                    ProductPrice price = BillingClientWrapper.buildOffer(details);
                    String productId = details.productId;
                    if (price != null) {
                        JSONStringer entry = new JSONStringer();
                        entry.object();
                        entry.key("productId").value(productId);
                        entry.key("price").value(price.price);
                        entry.key("type").value(details.productType);
                        entry.key("price_currency_code").value(price.currencyCode);
                        entry.key("hasFreeTrial").value(price.hasFreeTrial);
                        entry.endObject();
                        // The entry is parsed back into a JSONObject so it is written as a nested
                        // object, giving for example
                        // {"gems":{"productId":"gems","price":"$0.99","type":"inapp",...}}.
                        stringer.key(productId).value(new JSONObject(entry.toString()));
                    }
                }
                stringer.endObject();
                Cocos2dxGLSurfaceView.getInstance().queueEvent(
                        new TaskRunnable(19, this.sku, stringer));
            } catch (JSONException ex) {
                // A JSON failure is reported and nothing is queued.
                ErrorReporter.report(ex, "Failed to construct locale price JSON");
            }
        }
    }
}
