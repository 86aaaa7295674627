/*
 * Drives the ad manager through Host commands and JNIBridge calls and checks what it reports to
 * the game. Every nativeOnAdResult argument is JSON. codes() turns it into type:code, where, as
 * the show tests bear out, type 0 is the rewarded format and 1 the interstitial. events() reads
 * the 501 and 502 rows from the event cache. The setNeedLoad flags open a per-format load gate,
 * and adDidLaunch sets up the SDK. The static AdManager instance, the market field and the
 * geography properties are reset around each test.
 */
package com.calmenex.ads

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Looper
import app.sync.AppContextHolder
import app.sync.NetworkStatus
import com.applovin.sdk.AppLovinSdk
import com.adjust.sdk.ActivityKind
import com.quaviro.wild.scenario.AdjustQueue
import com.calmenex.analytis.AnalyticsHub
import com.calmenex.utils.JNIBridge
import com.google.firebase.analytics.FirebaseAnalytics
import com.quaviro.wild.scenario.Host
import flavor.BillingHolder
import nativegame.NativeCalls
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Every string lookup returns a single space, so an ad handler built on this activity gets " "
     * as its unit id.
     */
    class SpaceIds : Activity() {
        override fun getResources(): Resources = super.getResources().let {
            object : Resources(it.assets, it.displayMetrics, it.configuration) {
                override fun getString(id: Int) = " "
            }
        }
    }

    private val sdk get() = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication())
    private val consent get() = RuntimeEnvironment.getApplication().getSharedPreferences("applovin_privacy", 0)

    @Before fun clear() {
        AdManager.instance = null
        NativeCalls.calls.clear()
    }

    @After fun reset() {
        AdManager.instance = null
        market("Google Play")
        System.clearProperty("applovin.geography")
        System.clearProperty("applovin.nofill")
    }

    /**
     * Writes BillingHolder's private market field by reflection, so a test can switch markets
     * without relaunching.
     */
    private fun market(name: String) = BillingHolder::class.java.getDeclaredField("market")
        .apply { isAccessible = true }.set(BillingHolder.getInstance(), name)

    /**
     * Returns null unless the latest dialog is still showing and titled GDPR.
     */
    private fun gdprDialog() = ShadowAlertDialog.getLatestAlertDialog()
        ?.takeIf { it.isShowing && shadowOf(it).title == "GDPR" }

    private fun results() = NativeCalls.of("nativeOnAdResult").map { JSONObject(it) }

    /**
     * Example: {"type":0,"code":10} becomes 0:10 and {"code":40} becomes 40.
     */
    private fun codes() = results().map { (if (it.has("type")) "${it["type"]}:" else "") + it["code"] }

    /**
     * Keeps only the 501 and 502 rows, formatted as event:m2:said; a missing said prints as null,
     * for example 501:0:null.
     */
    private fun events(): List<String> = AppContextHolder.database.readableDatabase
        .rawQuery("select data from data_cache", null).use { c ->
            generateSequence { if (c.moveToNext()) JSONObject(c.getString(0)) else null }
                .filter { it.getString("event") in setOf("501", "502") }
                .map { it.getString("event") + it.getJSONObject("params").let { p -> ":" + p["m2"] + ":" + p.opt("said") } }
                .toList()
        }

    /**
     * Drops the manager and the recorded calls, repeats the launch with the rewarded gate open,
     * and returns the codes it produced.
     */
    private fun relaunch(): List<String> {
        AdManager.instance = null
        NativeCalls.calls.clear()
        Host.call("setNeedLoadRewardedAd true")
        Host.call("adDidLaunch")
        Host.settle()
        return codes()
    }

    private fun loadedGame() {
        Host.launch()
        Host.call("setNeedLoadRewardedAd true")
        Host.call("setNeedLoadInterstitialAd true")
        Host.settle()
        // Cleared so the show tests see only what showing produces.
        NativeCalls.calls.clear()
    }

    @Test fun adDidLaunchSetsUpMaxWithTheTermsFlowAndLoadsBothFormats() {
        Host.launch()
        // The manager and the SDK settings are nulled so adDidLaunch has to set them up again.
        AdManager.instance = null
        sdk.mediationProvider = null
        sdk.settings = null
        Host.call("setNeedLoadRewardedAd true")
        Host.call("setNeedLoadInterstitialAd true")
        Host.call("adDidLaunch")
        Host.settle()
        // One successful load per format.
        assertEquals(listOf("0:0", "1:0"), codes())
        assertEquals("max", sdk.mediationProvider)
        val flow = sdk.settings.termsAndPrivacyPolicyFlowSettings
        assertTrue(flow.enabled)
        assertEquals("https://www.studio.example/privacy_policy.html", flow.privacyPolicyUri.toString())
        assertEquals("https://www.studio.example/terms_of_service.html", flow.termsOfServiceUri.toString())
    }

    @Test fun theGateLoadsAFormatOnlyWhenOpenAndNotReady() {
        Host.launch()
        NetworkStatus.networkState = 0 // offline, the event log keeps its rows
        Host.call("loadRewardedAd")
        Host.call("loadInterstitialAd")
        Host.settle()
        // Load calls do nothing while the gate is closed.
        assertEquals(listOf<String>(), codes())
        assertEquals(false, Host.call("isRewardedAdReady"))
        Host.call("setNeedLoadRewardedAd true")
        Host.settle()
        assertEquals(true, Host.call("isRewardedAdReady"))
        assertEquals(false, Host.call("isInterstitialAdReady"))
        // A second load of a format that is already ready adds no result.
        Host.call("loadRewardedAd")
        Host.call("setNeedLoadInterstitialAd true")
        Host.settle()
        assertEquals(true, Host.call("isInterstitialAdReady"))
        assertEquals(listOf("0:0", "1:0"), codes())
        // Each format logs a 501 row and then a 502 row.
        assertEquals(listOf("501:0:null", "502:0:0", "501:1:null", "502:1:0"), events())
        NativeCalls.calls.clear()
        Host.call("setNeedLoadRewardedAd false")
        Host.call("showRewardedAd")
        Host.settle()
        // The show reports 10, 20, 12 and then 40. With the gate now closed, no reload follows,
        // unlike the show test below.
        assertEquals(listOf("0:10", "0:20", "0:12", "40"), codes())
    }

    @Test fun showRewardedAdReportsDisplayedRewardedHiddenRevenueThenReloads() = try {
        // AdjustQueue is restarted here and stopped in finally, so its recorded activities do not
        // leak into other tests.
        AdjustQueue.restart()
        loadedGame()
        val firebase = AnalyticsHub.getInstance().firebaseAnalytics as FirebaseAnalytics
        firebase.events.clear()
        JNIBridge.showRewardedAd("level1")
        Host.settle()
        assertEquals(listOf("0:10", "0:20", "0:12", "40", "0:0"), codes())
        // The fourth result, code 40, carries the revenue data.
        val data = results()[3].getJSONObject("data")
        assertEquals("level1", data["placement"])
        assertEquals("rewarded-unit-1", data["ad_unit_identifier"])
        assertEquals("US", data["country"])
        assertEquals("0.001", data["revenue"])
        // The same impression is logged to Firebase as ad_impression.
        val impression = firebase.events.single { it.first == "ad_impression" }.second
        assertEquals("Rewarded", impression.getString("ad_format"))
        assertEquals(0.001, impression.getDouble("value"), 0.0)
        val adjust = AdjustQueue.of(ActivityKind.AD_REVENUE).single().parameters
        assertEquals(listOf("applovin_max_sdk", "0.001", "USD", "AppLovin", "rewarded-unit-1", "level1"),
            listOf("source", "revenue", "currency", "ad_revenue_network", "ad_revenue_unit", "ad_revenue_placement").map(adjust::get))
        NativeCalls.calls.clear()
        Host.call("showRewardedAd")
        Host.settle()
        assertEquals(listOf("0:10", "0:20", "0:12", "40", "0:0"), codes())
        // Showing through Host.call gives no placement, so the key is left out.
        assertFalse(results()[3].getJSONObject("data").has("placement"))
    } finally {
        AdjustQueue.stop()
    }

    @Test fun showInterstitialAdReportsDisplayedHiddenAndRevenue() {
        loadedGame()
        JNIBridge.showInterstitialAd("menu")
        Host.settle()
        // There is no code 20 step here, unlike the rewarded show.
        assertEquals(listOf("1:10", "1:12", "40", "1:0"), codes())
        assertEquals("menu", results()[2].getJSONObject("data")["placement"])
        assertEquals("interstitial-unit-1", results()[2].getJSONObject("data")["ad_unit_identifier"])
        NativeCalls.calls.clear()
        Host.call("showInterstitialAd")
        Host.settle()
        assertEquals(listOf("1:10", "1:12", "40", "1:0"), codes())
    }

    @Test fun aFailedLoadRetriesAfterADoublingDelayCappedAt64sThatASuccessResets() {
        Host.launch()
        // Offline, so the 501 and 502 rows stay in the cache for events().
        NetworkStatus.networkState = 0
        System.setProperty("applovin.nofill", "true")
        val looper = shadowOf(Looper.getMainLooper())
        JNIBridge.setNeedLoadRewardedAd(true)
        JNIBridge.setNeedLoadInterstitialAd(true)
        looper.idle()
        assertEquals(listOf("0:1", "1:1"), codes())
        // Retries come 2, 4, 8, 16, 32, 64 and 64 seconds after each failure, so failures fall at
        // 0, 2, 6, 14, 30, 62, 126 and 190 s. The elapsed times 1, 2, 127, 189 and 190 s therefore
        // show 1, 2, 7, 7 and 8 failures.
        for ((s, failures) in listOf(1 to 1, 1 to 2, 125 to 7, 62 to 7, 1 to 8)) {
            looper.idleFor(Duration.ofSeconds(s.toLong()))
            assertEquals(List(failures) { "0:1" }, codes().filter { it.startsWith("0:") })
            assertEquals(List(failures) { "1:1" }, codes().filter { it.startsWith("1:") })
        }
        System.clearProperty("applovin.nofill")
        // With fills allowed, the next retry at 254 s loads, and that success resets retryCount to
        // 0.
        looper.idleFor(Duration.ofSeconds(64))
        assertEquals(List(8) { "0:1" } + "0:0", codes().filter { it.startsWith("0:") })
        assertEquals(0, AdManager.getInstance().rewardedHandler.retryCount)
        // The first rewarded 502 row carries failure code 1.
        assertEquals(listOf("501:0:null", "502:0:1"), events().filter { ":0:" in it }.take(2))
    }

    @Test fun onHuaweiGdprAsksUntilAnAnswerIsStoredAndOtherLoadsAtOnce() {
        market("Huawei")
        System.setProperty("applovin.geography", "GDPR")
        Host.launch()
        // With that market and GDPR geography, the SDK's own terms flow stays off.
        assertFalse(sdk.settings.termsAndPrivacyPolicyFlowSettings.enabled)
        Host.call("setNeedLoadRewardedAd true")
        // No rewarded handler exists until the dialog is answered.
        assertNull(AdManager.getInstance().rewardedHandler)
        gdprDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.settle()
        assertEquals(listOf("0:0"), codes())
        // Declining still loads, and the answer is stored as has_user_consent false.
        assertFalse(consent.getBoolean("has_user_consent", true))

        // A stored answer lets the next launch load at once with no dialog.
        assertEquals(listOf("0:0"), relaunch())
        assertNull(gdprDialog())

        consent.edit().clear().commit()
        // With the answer cleared, nothing loads until the dialog is accepted again.
        assertEquals(listOf<String>(), relaunch())
        gdprDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertEquals(listOf("0:0"), codes())
        assertTrue(consent.getBoolean("has_user_consent", false))

        consent.edit().clear().commit()
        System.setProperty("applovin.geography", "OTHER")
        // Outside GDPR geography the dialog is skipped and loading is immediate.
        assertEquals(listOf("0:0"), relaunch())
        assertNull(gdprDialog())
    }

    @Test fun consentQueriesConsentFlowAndMediationDebugger() {
        System.setProperty("applovin.geography", "GDPR")
        Host.launch()
        // Under the Play market the app shows no dialog of its own, even in GDPR geography.
        assertEquals(listOf("0:0"), relaunch())
        assertNull(gdprDialog())
        assertEquals(true, Host.call("checkConsentFlowUserGeographyIsGDPR"))
        market("Huawei")
        // The GDPR check is true only for the Play market combined with GDPR geography.
        assertEquals(false, Host.call("checkConsentFlowUserGeographyIsGDPR"))
        market("Google Play")
        System.setProperty("applovin.geography", "OTHER")
        assertEquals(false, Host.call("checkConsentFlowUserGeographyIsGDPR"))
        val flows = sdk.consentFlowShows
        val debuggers = sdk.mediationDebuggerShows
        Host.call("showAppLovinConsentFlow")
        Host.call("showMediationDebugger")
        // Each show call reaches the SDK exactly once.
        assertEquals(flows + 1, sdk.consentFlowShows)
        assertEquals(debuggers + 1, sdk.mediationDebuggerShows)
    }

    @Test fun aUnitIdOfASpaceMakesThatFormatUnavailable() {
        Host.launch()
        AdManager.instance = null
        // The rewarded handler is swapped in before adDidLaunch, so it keeps the space unit id.
        AdManager.getInstance().rewardedHandler = RewardedAdListener(Robolectric.buildActivity(SpaceIds::class.java).get())
        Host.call("setNeedLoadRewardedAd true")
        Host.call("setNeedLoadInterstitialAd true")
        Host.call("adDidLaunch")
        Host.call("loadRewardedAd")
        Host.settle()
        assertEquals(false, Host.call("isRewardedAdReady"))
        JNIBridge.showRewardedAd("level1")
        Host.call("showRewardedAd")
        Host.settle()
        // Only the interstitial loads; the rewarded format is never ready, and neither show call
        // reports anything.
        assertEquals(listOf("1:0"), codes())
    }
}
