/*
 * Holds one purchase event: its name, its amount, and the currency of that amount.
 */
package app.analysis.util

import java.util.Currency

data class InAppPurchase(
    val eventName: String,
    val amount: Double,
    val currency: Currency
)
