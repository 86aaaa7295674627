/*
 * Drives the billing bridge end to end through the game host: native commands go in, and the
 * native call log, the fake store client and the local database come out. startBilling gives each
 * test a fresh activity, initialised for user 42, with all queued work settled. Purchases enter
 * through the fake client's addPurchase. They then travel through verification to success or
 * failure reports. Shared helpers here are also used by BillingClientWrapperTest.
 */
package app.billing2

import android.content.Intent
import android.content.pm.PackageInfo
import app.billing.PurchaseRecord
import com.calmenex.utils.JNIBridge
import com.quaviro.wild.GameActivity
import com.quaviro.wild.scenario.Host
import flavor.BillingHolder
import nativegame.NativeCalls
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.BillingStore
import java.util.Locale

/**
 * Fails with a cast exception if billing is stopped or another client type is installed.
 */
val wrapper get() = BillingHolder.getInstance().billingClient as BillingClientWrapper

/**
 * Nulling both holder fields lets the next initBillingMgr build a new client and store instead of
 * reusing the previous test's.
 */
fun stopBilling() = BillingHolder.getInstance().run { billingClient = null; billingStore = null }

/**
 * The log is cleared first so each test sees only its own native calls, and settle runs the async
 * setup before any assertion.
 */
fun startBilling(): GameActivity {
    NativeCalls.calls.clear()
    stopBilling()
    val game = Host.launch()
    Host.call("initBillingMgr 42 com.quaviro.wild")
    Host.settle()
    return game
}

/**
 * `more` is spliced just before the closing brace, so it must start with a comma. For example,
 * more = ","autoRenewing":true" adds one field.
 */
fun record(token: String, product: String = "coins_100", more: String = "", account: String = "42") =
    """{"orderId":"GPA.$token","productId":"$product","purchaseToken":"$token","purchaseTime":1,"obfuscatedAccountId":"$account"$more}"""

/**
 * Keeps the raw text in data and the parsed form in json, with a constant signature.
 */
fun purchase(json: String) = PurchaseRecord().apply { data = json; signature = "sig"; this.json = JSONObject(json) }

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private lateinit var game: GameActivity
    /**
     * The store client inside the wrapper is the test fake, which records launched flows and
     * accepts injected purchases.
     */
    private val play get() = wrapper.billingClient

    @Before fun setUp() {
        game = startBilling()
    }

    @After fun tearDown() = stopBilling()

    /**
     * Settling after the injection lets the purchase update run through to the native verify call.
     */
    private fun buy(json: String) {
        play.addPurchase(json, "sig")
        Host.settle()
    }

    @Test fun initBillingMgrOpensDbConnectsFetchesReviewInfoAndSavesCountry() {
        val c = (BillingHolder.getInstance().billingStore as BillingStore).database.rawQuery("select * from Purchase", null)
        // Checks columns 1, 2 and 5 by name, which pins the Purchase table layout the store
        // creates.
        assertEquals(listOf("userid", "orderid", "executed"), listOf(1, 2, 5).map(c::getColumnName))
        assertTrue(wrapper.connected)
        assertEquals(game.packageName, wrapper.inventory.packageName)
        assertEquals(Locale.getDefault().country, game.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("google_county_code", null))
        assertEquals(listOf<String>(), NativeCalls.calls)
    }

    /**
     * The first word is echoed back as a tag, unknown ids such as "nope" are dropped, and the last
     * word selects subscription lookup.
     */
    @Test fun getLocalePriceSendsThePickedOffersKeyedByProductId() {
        Host.call("getLocalePrice p coins_100,vip_weekly,nope false")
        Host.call("getLocalePrice s vip_weekly,vip_monthly,nope true")
        Host.settle()
        fun e(id: String, price: String, type: String, trial: Boolean) =
            """"$id":{"productId":"$id","price":"$price","type":"$type","price_currency_code":"USD","hasFreeTrial":$trial}"""
        assertEquals(listOf("p {${e("coins_100", "$0.99", "inapp", false)}}",
            "s {${e("vip_weekly", "$2.99", "subs", true)},${e("vip_monthly", "$9.99", "subs", false)}}"),
            NativeCalls.of("nativeHandleLocalePrice"))
    }

    /**
     * An unknown product launches no flow and reports failure with an empty id. The verify message
     * is the product id, then a space, then the receipt JSON.
     */
    @Test fun buyProductWithIdLaunchesTheFlowAndAnAddedPurchaseGoesToVerifyOrder() {
        Host.call("buyProductWithId coins_100 ex1")
        Host.call("buyProductWithId nope ex1")
        Host.settle()
        assertEquals(listOf("coins_100:base, 42, ex1"), play.flows)
        assertEquals(listOf("", ""), NativeCalls.of("nativePurchaseFailed"))
        buy(record("t1"))
        val (id, receipt) = NativeCalls.of("nativeVerifyOrder").single().split(" ", limit = 2)
        val r = JSONObject(receipt)
        assertEquals(listOf("coins_100", record("t1"), "sig", "GPA.t1", game.packageName, "t1", "42"),
            listOf(id) + listOf("data", "signature", "orderId", "packagename", "purchaseToken", "userid").map(r::getString))
    }

    /**
     * Upgrading before the old subscription is owned fails with an empty id. After the weekly
     * purchase arrives, the same call launches the monthly base offer.
     */
    @Test fun subscribeAndUpgradeLaunchTheSubscriptionFlow() {
        Host.call("subscribeWithId vip_weekly ex2")
        Host.settle()
        Host.call("upgradeSubscription vip_monthly ex3 vip_weekly")
        Host.settle()
        assertEquals(listOf("vip_weekly:trial, 42, ex2"), play.flows)
        assertEquals(listOf("", ""), NativeCalls.of("nativePurchaseFailed"))
        buy(record("t2", "vip_weekly", ""","autoRenewing":true,"acknowledged":false"""))
        Host.call("upgradeSubscription vip_monthly ex3 vip_weekly")
        Host.settle()
        assertEquals("vip_monthly:base, 42, ex3", play.flows.last())
    }

    /**
     * Status 0 consumes the product and acknowledges the subscription, and both leave the tracked
     * map. A null or empty payload reports failure with "-1".
     */
    @Test fun verifyOverConsumesOrAcknowledgesAndReportsSuccess() {
        buy(record("t3"))
        buy(record("t4", "vip_weekly", ""","autoRenewing":true,"acknowledged":false"""))
        Host.call("""verifyOver {"status":0,"purchaseToken":"t3"}""")
        Host.call("""verifyOver {"status":0,"purchaseToken":"t4"}""")
        Host.settle()
        JNIBridge.verifyOver(null)
        JNIBridge.verifyOver("")
        assertEquals(listOf("coins_100", "vip_weekly"), NativeCalls.of("nativePurchaseSuccess"))
        assertEquals(listOf("-1", "-1"), NativeCalls.of("nativePurchaseFailed"))
        assertEquals(setOf("t3", "t4"), wrapper.acknowledgedTokens)
        assertTrue(wrapper.purchasesByToken.isEmpty())
    }

    /**
     * Returns whether anything was tracked. The resend doubles the verify calls, one from the
     * purchase and one from the check.
     */
    @Test fun checkUnverifiedPurchaseReportsTrackedPurchasesAgain() {
        assertEquals(false, Host.call("checkUnverifiedPurchase 42"))
        buy(record("t5"))
        assertEquals(true, Host.call("checkUnverifiedPurchase 42"))
        Host.settle()
        assertEquals(2, NativeCalls.of("nativeVerifyOrder").size)
    }

    /**
     * The purchase for account 7 is ignored while user 42 is active. After switching users, the
     * resume query picks it up exactly once.
     */
    @Test fun onResumeQueriesPurchasesAgain() {
        buy(record("t6", account = "7"))
        Host.call("initBillingMgr 7 com.quaviro.wild")
        Host.live.first { it.get() === game }.pause().resume()
        Host.settle()
        assertEquals("coins_100", NativeCalls.of("nativeVerifyOrder").single().substringBefore(' '))
    }

    /**
     * With no store package installed, no activity is started. After the package is installed, a
     * view intent targets that package.
     */
    @Test fun openSubscriptionManagementOpensPlaySubscriptionsWhenPlayIsInstalled() {
        val started = shadowOf(game.application)
        Host.call("openSubscriptionManagement")
        assertNull(started.nextStartedActivity)
        shadowOf(game.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        Host.call("openSubscriptionManagement")
        val i = started.nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "https://play.google.com/store/account/subscriptions", "com.android.vending"),
            listOf(i.action, i.dataString, i.`package`))
    }

    /**
     * Returns true only while the wrapper holds its inventory. Clearing it makes the same call
     * return false.
     */
    @Test fun nativeRateusLaunchesTheReviewOnlyWithReviewInfo() {
        assertEquals(true, Host.call("nativeRateus"))
        wrapper.inventory = null
        assertEquals(false, Host.call("nativeRateus"))
    }
}
