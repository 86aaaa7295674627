/*
 * Checks the pure helpers of BillingClientWrapper and its claim-and-finish bookkeeping for
 * purchases, against a billing stack restarted before every test. Offer tests build ProductDetails
 * in memory, so no store call is made. The purchase tests feed JSON records straight into
 * processPurchase and finishPurchase. They then read the wrapper's token sets and time map and the
 * native call log.
 */
package app.billing2

import app.billing2.BillingClientWrapper.buildOffer
import app.billing2.BillingClientWrapper.computeOrderId
import flavor.BillingHolder
import nativegame.NativeCalls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playbilling.OneTimeOffer
import playbilling.PricingPhase
import playbilling.ProductDetails
import playbilling.SubscriptionOffer

@RunWith(RobolectricTestRunner::class)
class BillingClientWrapperTest {
    @Before fun setUp() {
        startBilling()
    }

    @After fun tearDown() = stopBilling()

    /**
     * One-time products carry only one-time offers and subscriptions only subscription offers, so
     * each helper leaves the other list null.
     */
    private fun inapp(vararg o: OneTimeOffer) = buildOffer(ProductDetails("x", "inapp", arrayListOf(*o), null))
    private fun subs(vararg o: SubscriptionOffer) = buildOffer(ProductDetails("x", "subs", null, listOf(*o)))
    /**
     * Each pair becomes one pricing phase whose formatted price string is the amount itself, so a
     * picked price reads as a plain number.
     */
    private fun sub(id: String, token: String?, vararg p: Pair<Int, Long>) =
        SubscriptionOffer(id, token, *p.map { PricingPhase(it.first, it.second, "EUR", "${it.second}") }.toTypedArray())
    /**
     * Flattens a picked ProductPrice to "token price trial", so one string comparison covers all
     * three fields, and null stays null.
     */
    private val Any?.picked get() = (this as pricing.ProductPrice?)?.run { "$offerToken $price $hasFreeTrial" }

    /**
     * Untagged offers beat tagged ones, and a single offer of either kind is taken. Two equal
     * candidates give null rather than an arbitrary choice. Among subscriptions, a free first
     * phase wins, with the price taken from the later phase: "f 6 true", not 0.
     */
    @Test fun buildOfferPicksOneOfferOrNone() {
        val base = OneTimeOffer(null, "b", "1", "EUR")
        val tagged = OneTimeOffer("sale", "t", "2", "EUR")
        assertEquals("b 1 false", inapp(tagged, base).picked)
        assertEquals("t 2 false", inapp(tagged).picked)
        assertNull(inapp(tagged, tagged))
        assertNull(inapp(base, base))
        val monthly = sub("m", null, 1 to 5L)
        val intro = sub("i", "intro", 2 to 1L, 1 to 7L)
        val trial = sub("f", "trial", 3 to 0L, 1 to 6L)
        val prepaid = sub("p", null, 3 to 9L)
        assertEquals("f 6 true", subs(monthly, intro, trial).picked)
        assertEquals("m 5 false", subs(intro, monthly, prepaid).picked)
        assertEquals("i 7 false", subs(intro, prepaid).picked)
        assertNull(subs(monthly, monthly))
        assertNull(subs(prepaid))
        assertNull(subs())
    }

    /**
     * A non-empty orderId is returned as is. Empty or missing ids fall back to the fixed hex
     * digests, and a null record gives null.
     */
    @Test fun computeOrderIdFallsBackToMd5OfTimeAndPayload() {
        fun id(json: String) = computeOrderId(purchase(json))
        assertEquals("GPA.1", id("""{"orderId":"GPA.1","purchaseTime":12345}"""))
        assertEquals("827ccb0eea8a706c4c34a16891f84e7b", id("""{"orderId":"","purchaseTime":12345}"""))
        assertEquals("185aef3b1c810799a6be8314abf6512c", id("""{"purchaseTime":12345,"developerPayload":"abc"}"""))
        assertNull(computeOrderId(null))
    }

    /**
     * Only the sixth record passes every filter: it belongs to user 42, is a plain product, has no
     * odd purchaseState and is not yet acknowledged. Claiming the same token twice fails. Once the
     * holder's userId is empty, the account check no longer rejects account 7.
     */
    @Test fun processPurchaseClaimsEachNewPurchaseOfTheUserOnce() {
        val w = wrapper
        assertFalse(w.processPurchase(purchase(record("a", account = "7"))))
        assertFalse(w.processPurchase(purchase(record("b", "vip_weekly", ""","autoRenewing":true"""))))
        assertFalse(w.processPurchase(purchase(record("c", more = ""","purchaseState":4"""))))
        w.acknowledgedTokens.add("d")
        assertFalse(w.processPurchase(purchase(record("d"))))
        assertTrue(w.processPurchase(purchase(record("e"))))
        assertFalse(w.processPurchase(purchase(record("e"))))
        BillingHolder.getInstance().userId = ""
        assertTrue(w.processPurchase(purchase(record("f", account = "7"))))
        assertEquals(setOf("e", "f"), w.purchaseTimes.keys)
    }

    /**
     * Nothing happens until the token is pending, and a stale stamp is ignored. The first failure
     * reports once and clears pending, so the repeated call is silent. The purchase stays tracked
     * and can be claimed again, but an error code leaves it unclaimable.
     */
    @Test fun finishPurchaseActsOnlyOnTheStampedPendingAttempt() {
        val w = wrapper
        val r = purchase(record("g"))
        w.processPurchase(r)
        val stamp = w.purchaseTimes["g"]!!
        w.finishPurchase(r, stamp, true, 0, "m")
        w.pendingTokens.add("g")
        w.finishPurchase(r, stamp + 1, true, 0, "m")
        w.finishPurchase(r, stamp, false, 0, "m")
        w.finishPurchase(r, stamp, true, 0, "m")
        assertEquals(listOf("nativePurchaseFailed coins_100"), NativeCalls.calls)
        assertTrue(w.purchasesByToken.containsKey("g"))
        assertTrue(w.processPurchase(r))
        w.pendingTokens.add("g")
        w.finishPurchase(r, w.purchaseTimes["g"]!!, true, -1, "boom")
        assertEquals(listOf("nativePurchaseFailed coins_100", "nativePurchaseException boom"), NativeCalls.calls)
        assertFalse(w.processPurchase(r))
    }
}
