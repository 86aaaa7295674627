/*
 * Process-wide holder for the bound billing service object and a list of purchase tags that only
 * grows.
 */
package app.analysis.util

import android.content.Context
import org.json.JSONObject

/**
 * The bound billing service and the purchases logged from it, each as "inapp:<productId>" or
 * "subs:<productId>".
 */
object BillingState {
    @Volatile
    var billingService: Any? = null

    val logged = ArrayList<String>()

    fun logPurchases(context: Context, purchases: ArrayList<*>?, subscription: Boolean) {
        purchases ?: return
        val prefix = if (subscription) "subs:" else "inapp:"
        for (purchase in purchases) {
            // Entries that are not JSON or lack productId are skipped. Duplicates are not checked,
            // so logging the same purchase twice adds it twice.
            val productId = runCatching { JSONObject(purchase.toString()).getString("productId") }.getOrNull() ?: continue
            // logged is a plain ArrayList, so every writer must lock on it, as here.
            synchronized(logged) { logged.add(prefix + productId) }
        }
    }
}
