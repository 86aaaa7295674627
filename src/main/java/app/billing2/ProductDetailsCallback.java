/*
 * Callback contract for a product details query, passing its response code and the list of
 * details.
 */
package app.billing2;

import java.util.List;

public interface ProductDetailsCallback {
    void onProductDetails(int responseCode, List details);
}
