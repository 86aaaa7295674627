/*
 * Robolectric tests that drive the game host through Host.launch and Host.call command strings,
 * then check what reaches the analytics back ends. Those back ends are Adjust packages collected
 * by AdjustQueue, the Firebase and Crashlytics instances held by FirebasePlugin, a Facebook event
 * list and the Cocos2dx preference store. AdjustQueue is restarted before each test and stopped
 * after it, so every test starts with an empty package queue. Most tests launch the host first.
 * The config test instead calls JNIBridge.initAdjustToken directly and swaps the context held by
 * ContextHolder.
 */
package com.calmenex.analytis

import com.quaviro.wild.scenario.AdjustQueue
import android.app.Application
import android.content.Intent
import android.content.res.AssetManager
import android.os.Looper.getMainLooper
import com.adjust.sdk.ActivityKind
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.SessionResponseData
import com.calmenex.fcm.EleFirebaseMessagingService
import com.calmenex.utils.JNIBridge
import com.facebook.appevents.k_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quaviro.wild.scenario.Host
import common.ContextHolder
import flavor.BillingHolder
import java.io.File
import java.lang.ref.WeakReference
import java.util.Currency
import java.util.Locale
import org.cocos2dx.lib.Cocos2dxHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = getApplication()
    /**
     * Read again on every access rather than once, because initAdjustToken can replace the
     * configuration between reads. The cast expects the located analytics instance to be
     * PluginAdjustImpl.
     */
    private val config get() = (AnalyticsLocator.getInstance() as PluginAdjustImpl).config

    @Before fun start() = AdjustQueue.restart()
    @After fun stop() = AdjustQueue.stop()

    /**
     * Parameter maps of every EVENT package queued so far. Tests take the size before a call and
     * drop that many entries so that only new events remain.
     */
    private fun events() = AdjustQueue.of(ActivityKind.EVENT).map { it.parameters }
    /**
     * Decodes a package's callback_params JSON into a flat string map. The !! fails the test when
     * a package has no callback parameters, and getString turns numbers into text, so level 3
     * comes back as "3".
     */
    private fun callbacks(p: Map<String, String>) = JSONObject(p["callback_params"]!!).let { j -> j.keys().asSequence().associateWith(j::getString) }
    /**
     * Writes src/adjust.json under filesDir with one section, whose name the caller passes with
     * its JSON quotes already included, holding T01 mapped to file01. It returns the file so a
     * test can overwrite it.
     */
    private fun configFile(section: String) =
        File(app.filesDir, "src/adjust.json").apply { parentFile!!.mkdirs(); writeText("{$section:{\"T01\":\"file01\"}}") }

    /**
     * The session package must carry the app token and the market as its only callback parameter.
     * A successful session response with adid-7 is then fed through the handler, and the main
     * looper is idled to run posted work, after which the adid must be stored under AdjustAdid.
     */
    @Test fun appStartStartsAdjustAndCachesTheAdidItAnswers() {
        Host.launch()
        val session = AdjustQueue.of(ActivityKind.SESSION).single()
        assertEquals("apptoken0000", session.parameters["app_token"])
        assertEquals(mapOf("market" to "Google Play"), callbacks(session.parameters))
        AdjustQueue.handler.launchSessionResponseTasks(SessionResponseData(session).apply {
            success = true; adid = "adid-7"; attribution = AdjustAttribution() })
        AdjustQueue.of(ActivityKind.SESSION)
        shadowOf(getMainLooper()).idle()
        assertEquals("adid-7", Cocos2dxHelper.getStringForKey("AdjustAdid", ""))
    }

    @Test fun newPushTokenGoesToAdjust() {
        Host.launch()
        // A NEW_TOKEN intent delivered to the messaging service must produce an INFO package whose
        // push_token is the new token.
        Robolectric.buildService(EleFirebaseMessagingService::class.java,
            Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1")).create().startCommand(0, 1)
        assertEquals("tok-1", AdjustQueue.of(ActivityKind.INFO).last().parameters["push_token"])
    }

    @Test fun adjustLogEventTracksTheTokenWithTheJsonAsCallbackParameters() {
        Host.launch()
        val before = events().size
        // Only the first call may queue an event, since single() fails otherwise. T01 maps to
        // t01000, while no_token has no mapping and must queue nothing. The JSON values are added
        // to the market as callback parameters.
        Host.call("adjustLogEvent T01 {\"level\":3,\"mode\":\"fast\"}")
        Host.call("adjustLogEvent no_token {\"level\":3}")
        val sent = events().drop(before).single()
        assertEquals("t01000", sent["event_token"])
        assertEquals(mapOf("market" to "Google Play", "level" to "3", "mode" to "fast"), callbacks(sent))
    }

    @Test fun purchaseEventTracksTheRevenue() {
        Host.launch()
        // The price string 4.99 must come out as revenue 4.99 under the purchase token purch0,
        // with currency EUR.
        Host.call("purchaseEvent {\"price\":\"4.99\",\"currency\":\"EUR\"}")
        val sent = events().last()
        assertEquals(listOf("purch0", "EUR", 4.99), listOf(sent["event_token"], sent["currency"], sent["revenue"]!!.toDouble()))
    }

    @Test fun initAdjustTokenReloadsTheConfigFilesDirFirst() {
        Host.launch()
        // The file is written after launch, so the event token can be file01 only if
        // initAdjustToken rereads the files dir before the next event.
        configFile("\"com.quaviro.wild\"")
        Host.call("initAdjustToken")
        Host.call("adjustLogEvent T01 {}")
        assertEquals("file01", events().last()["event_token"])
    }

    @Test fun configKeepsTheLastSectionWhenTheFileOrItsSectionIsMissing() {
        configFile("\"com.quaviro.wild\"")
        JNIBridge.initAdjustToken()
        // The file now holds only an other.game section and lacks the com.quaviro.wild section,
        // yet T01 must still map to file01.
        configFile("\"other.game\"").writeText("{\"other.game\":{\"T01\":\"x\"}}")
        JNIBridge.initAdjustToken()
        assertEquals("file01", config["T01"])
        // This application has a files dir pointing at a folder that does not exist and a bare
        // AssetManager, so no config can be found and the previous section must survive. The
        // finally block restores the real app for later tests.
        ContextHolder.reference = WeakReference(object : Application() {
            override fun getFilesDir() = File(app.filesDir, "none")
            override fun getAssets() = AssetManager()
        })
        try {
            JNIBridge.initAdjustToken()
        } finally {
            ContextHolder.reference = WeakReference(app)
        }
        assertEquals("file01", config["T01"])
    }

    @Test fun firebaseEventsKeepTypedParameters() {
        Host.launch()
        // JSON numbers must reach Firebase with their types: 3 as a long and 1.5 as a double. The
        // purchase value string 4.99 must be readable back as a double.
        Host.call("firebaseLogEvent level_up {\"level\":3,\"score\":1.5,\"mode\":\"fast\"}")
        Host.call("firebasePurchaseLogEvent buy {\"currency\":\"USD\",\"value\":\"4.99\"}")
        val events = (FirebasePlugin.getInstance().firebaseAnalytics as FirebaseAnalytics).events
        val (up, buy) = events.takeLast(2)
        // With the market changed away from Google Play, the purchase must not be logged, so
        // events.last() is still the earlier buy. The finally block restores the market.
        BillingHolder.getInstance().market = "Catappult"
        try {
            Host.call("firebasePurchaseLogEvent buy {\"currency\":\"USD\",\"value\":\"1\"}")
        } finally {
            BillingHolder.getInstance().market = "Google Play"
        }
        assertEquals(buy, events.last())
        assertEquals(listOf("level_up", 3L, 1.5, "fast"),
            listOf(up.first, up.second.getLong("level"), up.second.getDouble("score"), up.second.getString("mode")))
        assertEquals(listOf("buy", "USD", 4.99), listOf(buy.first, buy.second.getString("currency"), buy.second.getDouble("value")))
    }

    @Test fun facebookPurchaseNeedsPriceAndCurrencyAndFallsBackToTheLocaleCurrency() {
        Host.launch()
        k_2.c.clear()
        // amount with USD is taken as the purchase value. price with the unknown code ZZZ falls
        // back to the default locale's currency. A purchase with neither price nor amount logs
        // nothing. Any other event name keeps its own parameters.
        Host.call("facebookLogEvent bingo_purchase {\"amount\":\"4.99\",\"currency\":\"USD\"}")
        Host.call("facebookLogEvent bingo_purchase {\"price\":\"2\",\"currency\":\"ZZZ\"}")
        Host.call("facebookLogEvent bingo_purchase {\"currency\":\"USD\"}")
        Host.call("facebookLogEvent level_up {\"level\":3}")
        assertEquals(listOf("fb_mobile_purchase 4.99 USD", "fb_mobile_purchase 2.0 ${Currency.getInstance(Locale.getDefault())}", "level_up 3"),
            k_2.c.map { e -> listOf(e.name, e.parameters["_valueToSum"] ?: e.parameters["level"], e.parameters["fb_currency"]).filterNotNull().joinToString(" ") })
    }

    @Test fun updateUserInfoGivesTheRealIdToAdjustCrashlyticsAndTheEventLog() {
        Host.launch()
        // realId 7 must show up as callback parameter U on later Adjust events and as the
        // Crashlytics user id. EventLogger receives it only after the main looper runs, hence the
        // idle before the last check.
        Host.call("updateUserInfo {\"realId\":7}")
        Host.call("adjustLogEvent T01 {}")
        assertEquals("7", callbacks(events().last())["U"])
        assertEquals("7", (FirebasePlugin.getInstance().crashlytics as FirebaseCrashlytics).userId)
        shadowOf(getMainLooper()).idle()
        assertEquals("7", EventLogger.userId)
    }
}
