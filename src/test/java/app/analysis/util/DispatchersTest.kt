/*
 * Robolectric tests that run each kind, opcode, case or mode of the app's dispatch runnables
 * (SdkTask, DispatchTask, DispatchRunnable, TargetTask, NativeCallTask and the event DispatchTask)
 * and check that each reached its call. They read recorders: the got list filled by inline
 * callbacks, public received lists read by reflection through rec, counters compared before and
 * after, or static fields. Many targets are shared statics, so cases reset them before running and
 * some restore them afterwards; two tests launch the app through Host first.
 */
package app.analysis.util

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper.getMainLooper
import android.preference.PreferenceManager
import android.view.View
import app.dispatch.DispatchTask as EventTask
import calls.CallTarget
import calls.PendingCall
import com.android.vending.billing.IInAppBillingService
import com.applovin.impl.yp
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.mediation.adapters.DispatchRunnable
import com.applovin.sdk.AppLovinSdk
import com.calmenex.analytis.AnalyticsHub
import com.calmenex.utils.NativeCallTask
import com.calmenex.utils.NetworkService
import com.facebook.AccessToken
import com.facebook.F_2 as Fb
import com.facebook.ads.MediaView
import com.facebook.ads.TargetTask
import com.facebook.appevents.b_2
import com.facebook.appevents.e_2
import com.facebook.appevents.h
import com.facebook.appevents.i_2
import com.facebook.appevents.k_2
import com.facebook.appevents.v_2
import com.facebook.internal.M_2
import com.facebook.login.m_2
import com.facebook.login.p_2
import com.facebook.login.x_2
import com.google.android.gms.internal.play_billing.zzjs
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.AppStartTrace
import com.ironsource.*
import com.quaviro.wild.scenario.Host
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.network.TpatSender
import com.vungle.ads.internal.ui.VungleWebClient
import crashreport.ReportingCore
import features.ModelFeature
import integrity.IntegrityFeature
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.CountDownLatch
import models.ModelManager
import nativegame.NativeCalls
import org.cocos2dx.lib.Cocos2dxEditBoxHelper as Edit
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.Cocos2dxWebViewHelper as Web
import org.cocos2dx.lib.ResizeLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import sessions.SessionStore

/**
 * The Robolectric runner makes Bundle, SharedPreferences, Toast, Looper and activities work
 * without a device.
 */
@RunWith(RobolectricTestRunner::class)
class DispatchersTest {
    /**
     * Inline callbacks add to got; seen and ran clear it before each case.
     */
    private val got = ArrayList<Any?>()
    /**
     * A getter, so each use fetches the current Robolectric application instead of one held from
     * an earlier test.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * Reads a public field named received by reflection, so any recorder class works without a
     * shared type; a class without that field throws NoSuchFieldException.
     */
    private fun rec(o: Any) = o.javaClass.getField("received").get(o) as List<*>

    @Before
    fun clear() {
        // Emptied before every test, so one test's entries never reach another's NativeCalls.of
        // checks.
        NativeCalls.calls.clear()
    }

    /**
     * Runs SdkTask once and asserts that the counter rose by exactly one: a counter at 4 must read
     * 5, so a kind that reaches its target twice, or not at all, fails.
     */
    private fun counts(kind: Int, counter: () -> Int) {
        val before = counter()
        SdkTask(kind).run()
        assertEquals("kind $kind", before + 1, counter())
    }

    @Test
    fun sdkTaskKindsReachTheirCalls() {
        Host.launch()
        // Launching makes native calls of its own, so the list is emptied again afterwards.
        NativeCalls.calls.clear()
        val now = System.currentTimeMillis()
        // Builds a purchases bundle whose list holds one JSON record for the id, or none for null,
        // because listOfNotNull drops the null.
        fun list(id: String?) = Bundle().apply {
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(listOfNotNull(id?.let { """{"productId":"$it","purchaseTime":$now}""" })))
        }
        // getPurchases answers s1 only for subs, while the history always answers h1, so each
        // expected entry shows which call and type produced it.
        BillingState.billingService = object : IInAppBillingService {
            override fun getPurchases(v: Int, p: String?, type: String?, t: String?) = list(if (type == "subs") "s1" else null)
            override fun getPurchaseHistory(v: Int, p: String?, type: String?, t: String?, e: Bundle?) = list("h1")
        }
        BillingState.logged.clear()
        SdkTask(0).run()
        SdkTask(1).run()
        assertEquals(listOf("inapp:h1", "subs:s1"), BillingState.logged)
        // Cleared, so the fake service does not stay in the shared static for later cases or
        // tests.
        BillingState.billingService = null

        counts(2) { SdkUtils.calls }
        val id = UUID.randomUUID()
        val s = "com.facebook.appevents.SessionInfo.session"
        // The keys are the prefix plus StartTime, EndTime and Id; commit writes synchronously, so
        // kind 3 can read them at once.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(s + "StartTime", 1)
            .putLong(s + "EndTime", 2).putString(s + "Id", id.toString()).commit()
        // Clearing the session first proves that kind 3 sets it, rather than an earlier session
        // passing the check.
        SessionStore.currentSession = null
        SdkTask(3).run()
        // The id must be the stored UUID, not the random one SessionInfo's initializer makes.
        assertEquals(id, SessionStore.currentSession.sessionId)
        ctx.getSharedPreferences("com.facebook.internal.MODEL_STORE", 0).edit()
            .putString("models", """{"MTML":{"v":1}}""").putLong("model_request_timestamp", now).commit()
        ModelManager.models.clear()
        SdkTask(4).run()
        assertTrue(ModelManager.models.containsKey("MTML") && ModelManager.enabled)
        // The flag is reset before each kind, so kinds 5 and 7 both start from the same disabled
        // state.
        for (kind in listOf(5, 7)) {
            ModelFeature.enabled.set(false)
            counts(kind) { ModelFeature.initializations }
        }
        // Starting from false lets the assertion show that kind 6 turned the flag on.
        IntegrityFeature.enabled = false
        SdkTask(6).run()
        assertTrue(IntegrityFeature.enabled)
        counts(9) { yp.calls }
        counts(10) { AppLovinSdk.getInstance(ctx).mediationDebuggerShows }
        // The latest toast is checked after every kind, so each message is matched to its own
        // kind.
        for ((kind, text) in listOf(11 to "no email app", 12 to "no message app", 13 to "no app to share")) {
            SdkTask(kind).run()
            assertEquals("There is $text.", ShadowToast.getTextOfLatestToast())
        }
        counts(17) { com.facebook.appevents.c.calls }
        val ev = e_2("ev", Bundle())
        // An event is queued under app7 first, so kinds 20 and 19 have a pair to work on.
        h.a.getSessionState(b_2("tok", "app7")).a(ev)
        SdkTask(20).run()
        assertTrue(com.facebook.internal.F_2.queried.contains("app7"))
        SdkTask(19).run()
        assertTrue(i_2.stored.contains(ev) && h.a.keySet().isEmpty())
        // Queued again because kind 19 is expected to leave the collection empty, and kind 18
        // needs an event for h.sent.
        h.a.getSessionState(b_2("tok", "app7")).a(ev)
        SdkTask(18).run()
        assertTrue(h.sent.contains(ev))
        // The waiter is added just before kind 21 and removed just after, so only that run reaches
        // it.
        val waiter = M_2()
        M_2.b.add(waiter)
        M_2.d.set(true)
        SdkTask(21).run()
        M_2.b.remove(waiter)
        // Spreading received and appending the flag means [true, false] passes only when the
        // waiter got a single true and the flag ended false.
        assertEquals(listOf(true, false), listOf(*waiter.received.toTypedArray(), M_2.d.get()))
        counts(22) { com.ironsource.yr.calls }
        counts(23) { AnalyticsClient.calls }
        // The fields start opposite to what kind 25 should leave them, and Fb.b is set back to
        // false after the run so the static does not reach later tests.
        Fb.e.c = true
        Fb.a.received.clear()
        Fb.b.set(true)
        SdkTask(25).run()
        Fb.b.set(false)
        assertFalse(Fb.e.c)
        assertEquals(listOf(Fb.e), Fb.a.received)
        val events = (AnalyticsHub.getInstance().firebaseAnalytics as FirebaseAnalytics).events
        // Counting first and dropping that many isolates what kind 26 logs; single fails if it
        // logs none or more than one event.
        val logged = events.size
        SdkTask(26).run()
        assertEquals("T01", events.drop(logged).single().first)
        SdkTask(28).run()
        // One empty string is expected, so exactly one purchase failure with an empty argument
        // passes.
        assertEquals(listOf(""), NativeCalls.of("nativePurchaseFailed"))
    }

    interface Listener {
        fun onResult(result: Any?, records: List<Any?>?)
    }

    /**
     * query answers synchronously with one record, so the callback runs inside DispatchTask.run
     * and its results can be checked right afterwards.
     */
    class Client {
        val asked = ArrayList<Any?>()
        fun query(arg: Any?, listener: Listener) {
            asked.add(arg)
            listener.onResult(null, listOf("record"))
        }
    }

    /**
     * A builder-style params class that ReflectiveParamsClient reaches only through reflected
     * methods.
     */
    class Params(val type: Any?) {
        class Builder {
            var type: Any? = null
            fun setProductType(t: Any?) = apply { type = t }
            fun build() = Params(type)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    /**
     * Runs one DispatchTask case, whose constructor takes the three slots before the kind; when
     * owner is given its received list must equal expected, otherwise got must, so seen(3, ...,
     * null, "id", "arg", null) expects got to be [id, arg, null].
     */
    private fun seen(kind: Int, t: Any?, f: Any?, s: Any?, owner: Any?, vararg expected: Any?) {
        got.clear()
        DispatchTask(t, f, s, kind).run()
        assertEquals("kind $kind", expected.toList(), owner?.let(::rec) ?: got)
    }

    @Test
    fun analysisDispatchTaskKindsReachTheirCalls() {
        val client = Client()
        val query = Client::class.java.getMethod("query", Any::class.java, Listener::class.java)
        val request = QueryRequest("inapp")
        // Kind 0 passes the request straight to query, while kind 1 goes through the params
        // builder, so client.asked[1] is a Params whose type is subs.
        DispatchTask(ReflectiveClient(Client::class.java, client, query, Listener::class.java), request, Runnable { got.add("ran") }, 0).run()
        val b = Params.Builder::class.java
        val paramsClient = ReflectiveParamsClient(Client::class.java, client, query, Listener::class.java, Params::class.java,
            Params::class.java.getMethod("newBuilder"), b, b.getMethod("setProductType", Any::class.java), b.getMethod("build"))
        DispatchTask(paramsClient, QueryRequest("subs"), Runnable { got.add("ran") }, 1).run()
        // Expected order: the two query arguments, the one record delivered to the inapp request,
        // then the ran of each runnable.
        assertEquals(listOf("inapp", "subs", "record", "ran", "ran"),
            listOf(client.asked[0], (client.asked[1] as Params).type, *request.results.toTypedArray(), *got.toTypedArray()))

        val core = ReportingCore(ctx)
        // A key padded with spaces and a null key are both tried; only k with its value may
        // remain, so the key must be trimmed and the null key skipped.
        DispatchTask(core, " k ", "v", 2).run()
        DispatchTask(core, null, "w", 2).run()
        assertEquals(mapOf("k" to "v"), core.controller.metadataHolder.customKeys.entries)
        seen(3, PendingCall("id", "arg"), CallTarget { i, a, r -> got.addAll(listOf(i, a, r)) }, null, null, "id", "arg", null)
        // A fixed URL lets the listener's argument be matched exactly.
        val postback = com.applovin.impl.sdk.network.d().apply { url = "https://pb.example" }
        seen(5, null, postback, com.applovin.sdk.AppLovinPostbackListener { got += it }, null, "https://pb.example")
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val login = m_2(setOf("email"), "app", "auth", "nonce", "v", "c", 1)
        val refused = Bundle().apply { putString("error", "access_denied"); putInt("error_code", 200); putString("error_message", "No") }
        // Kinds 6 and 7 get the same refused bundle but must put different values in the result's
        // error extra: the error for 6 and the message for 7.
        for ((kind, handler, error) in listOf(Triple(6, com.facebook.login.b_2(activity), "access_denied"), Triple(7, x_2(activity), "No"))) {
            DispatchTask(handler, login, refused, kind).run()
            assertEquals("kind $kind", error, shadowOf(activity).resultIntent.getStringExtra("error"))
        }
        val views = listOf(View(ctx), View(ctx))
        // Each row is a kind, three slots, and the index of the slot whose received list is
        // checked; the expected list is the other two slots in order.
        for ((kind, t, f, s, at) in listOf(
            listOf(4, com.applovin.impl.adview.a_2(), "n", "v", 0), listOf(8, c7(), null, null, 0),
            listOf(10, null, null, el(), 2), listOf(11, fn(), null, null, 0), listOf(12, hl(), null, null, 0),
            listOf(13, activity, hl(), "i1", 1), listOf(14, q4_2(), "key", null, 0), listOf(17, w6(), views[0], views[1], 0),
            listOf(18, x5(), views[0], null, 0), listOf(19, com.unity3d.services.ads.operation.load.LoadOperationState(), null, "m", 0),
            listOf(24, BaseAdLoader(), null, null, 0), listOf(25, DefaultAdLoader(), null, null, 0),
            listOf(26, TpatSender(), "https://t.example", "e1", 0), listOf(27, VungleWebClient(), null, "cmd", 0),
            listOf(28, VungleWebClient(), Handler(getMainLooper()), null, 0))) {
            val slots = listOf(t, f, s)
            // Example: row 13 (activity, hl(), "i1", 1) expects hl()'s received list to be
            // [activity, "i1"].
            seen(kind as Int, t, f, s, slots[at as Int], *slots.filterIndexed { i, _ -> i != at }.toTypedArray())
        }
        // Passing null as the single expected value means the listener must be called once, with
        // null.
        seen(9, null, com.ironsource.mediationsdk.impressionData.ImpressionDataListener { got += it }, null, null, null)
        seen(15, null, null, com.unity3d.ironsourceads.InitListener { got += "init" }, null, "init")
        seen(16, null, null, com.unity3d.mediation.LevelPlayInitListener { got += "play" }, null, "play")
        seen(20, com.unity3d.ads.IUnityAdsInitializationListener { _, m -> got += m }, null, "failed", null, "failed")
        val web = WebView(ctx)
        // Robolectric's WebView shadow records the last evaluated script, which shows that kind 21
        // passed the text on unchanged.
        DispatchTask(web, "run()", null, 21).run()
        assertEquals("run()", shadowOf(web).lastEvaluatedJavascript)
        AnalyticsClient.received.clear()
        // Kind 22 is expected to pass its three slots on in order, hence (null, log, null).
        DispatchTask(null, "log", null, 22).run()
        assertEquals(listOf(null, "log", null), AnalyticsClient.received)
        seen(23, null, null, com.vungle.ads.internal.downloader.AssetDownloadListener { got += "done" }, null, "done")
        val source = TaskCompletionSource<Any?>()
        val intent = Intent("open")
        // Kind 99 must hand the intent to the processor and also complete the source.
        seen(99, intents.IntentProcessor { got += it }, intent, source, null, intent)
        assertTrue(source.task.isComplete)
    }

    /**
     * Like seen, but DispatchRunnable takes the opcode first and only two slots.
     */
    private fun ran(op: Int, t: Any?, p: Any?, owner: Any?, vararg expected: Any?) {
        got.clear()
        DispatchRunnable(op, t, p).run()
        assertEquals("opcode $op", expected.toList(), owner?.let(::rec) ?: got)
    }

    @Test
    fun dispatchRunnableOpcodesReachTheirCalls() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val adView = AppLovinAdapterAdViewListener()
        // Opcode 0 with a null parameter must record exactly one null on the adapter's listener.
        ran(0, adView, null, adView, null)
        // Opcode 4 must start a chooser whose wrapped intent carries the text as EXTRA_TEXT; the
        // shadow returns the started intent without launching anything.
        DispatchRunnable(4, "hello", activity).run()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("hello", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        val manager = com.facebook.g_2.f_3
        val old = AccessToken("old", "app", "u1", listOf("email"), null, null, null, Date(0), null, null, null)
        // The old token's Date(0) date lies in the past; manager.c is set to null again once
        // checked, so the static does not reach later tests.
        manager.c = old
        val refresh = com.facebook.d().apply { b = old; a.a = "new"; a.d = 3600; c.set(true); d = listOf("friends") }
        manager.d.set(true)
        val batch = com.facebook.y_2().apply { g.add(refresh) }
        ran(5, arrayListOf(android.util.Pair(com.facebook.s { got += it }, refresh.a)), batch, null, refresh.a)
        val token = manager.c
        manager.c = null
        assertEquals(listOf("new", "u1", setOf("friends"), false), listOf(token.g, token.k, token.c, manager.d.get()))
        // The check wants token.b more than 3_500_000 ms ahead; with 3600 above taken as seconds,
        // that is one hour with 100 s of slack for the run.
        assertTrue(token.b.time > System.currentTimeMillis() + 3_500_000)

        val pair = b_2("tok", "app5")
        val ev = e_2("ev5", Bundle())
        DispatchRunnable(6, pair, ev).run()
        h.c_3?.cancel(false)
        assertEquals(listOf(ev), h.a.getSessionState(pair).events)
        val state = v_2().apply { a(ev) }
        DispatchRunnable(7, pair, state).run()
        assertTrue(i_2.stored.contains(ev))
        val prefs = ctx.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        // Writing -1 first lets assertNotEquals prove that opcode 8 stored a new value.
        prefs.edit().putInt("kitsBitmask", -1).commit()
        DispatchRunnable(8, ctx, k_2(ctx, "app")).run()
        assertEquals("fb_sdk_initialize", k_2.c.last().name)
        assertNotEquals(-1, prefs.getInt("kitsBitmask", -1))
        DispatchRunnable(9, p_2(ctx, "app"), Bundle()).run()
        assertEquals("fb_mobile_login_heartbeat", k_2.c.last().name)
        // The latch starts at 1, so a single countDown brings it to zero.
        val latch = CountDownLatch(1)
        got.clear()
        DispatchRunnable(10, Runnable { got += "task" }, latch).run()
        // getCount returns a long, so the expected value has to be 0L for equals to match.
        assertEquals(listOf("task", 0L), listOf(*got.toTypedArray(), latch.count))

        // A real 3x2 PNG is written, so opcode 27 must report width 3 and opcode 28 width 3 and
        // height 2.
        val png = File.createTempFile("img", ".png")
        png.outputStream().use { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Each row is an opcode, a target, a parameter, and the index of the one whose received
        // list is checked; the other one is the single expected entry.
        for ((op, t, p, owner) in listOf(
            listOf(11, com.ironsource.sdk.controller.v_2(), "x", 0), listOf(12, com.ironsource.sdk.controller.v_2.r(), "x", 0),
            listOf(14, com.unity3d.services.ads.gmascar.managers.BiddingBaseManager(), null, 0),
            listOf(15, com.unity3d.services.ads.gmascar.managers.BiddingBaseManager(), "bid", 0),
            listOf(16, com.unity3d.services.ads.operation.show.ShowOperationState(), "x", 0),
            listOf(17, com.unity3d.services.ads.operation.show.ShowOperationState(), null, 0),
            listOf(18, com.vungle.ads.internal.BannerAdImpl(), null, 0), listOf(19, VungleInitializer(), null, 0),
            listOf(21, DefaultAdLoader(), IllegalStateException(), 0), listOf(22, TpatSender(), "https://t.example", 0),
            listOf(24, com.vungle.ads.internal.session.UnclosedAdDetector(), "e1", 0), listOf(25, VungleWebClient(), null, 0),
            listOf(26, ctx, com.vungle.ads.internal.util.ActivityManager(), 1),
            listOf(-1, androidx.fragment.app.strictmode.FragmentStrictMode.Policy(), null, 0))) {
            // Example: opcode 26 (ctx, manager, 1) expects the manager's received list to be
            // [ctx].
            ran(op as Int, t, p, listOf(t, p)[owner as Int], if (owner == 0) p else t)
        }
        ran(13, com.unity3d.ads.IUnityAdsLoadListener { got += it }, "p1", null, "p1")
        ran(20, com.vungle.ads.BidTokenCallback { got += it }, bidding.BidTokenPayload("t1"), null, "t1")
        // The consumer must get the http.agent property, whatever value Robolectric gives it.
        ran(23, null, androidx.core.util.Consumer<Any?> { got += it }, null, System.getProperty("http.agent"))
        ran(27, png.path, imaging.ImageCallback { got += it?.width }, null, 3)
        ran(28, png.path, imaging.ImageListener { w, h -> got.addAll(listOf(w, h)) }, null, 3, 2)
    }

    @Test
    fun facebookAdsRunnableCasesReachTheirCalls() {
        val media = MediaView(ctx)
        // Running case 0 twice must still leave one child, so the view is never added a second
        // time.
        TargetTask(media, 0).run()
        TargetTask(media, 0).run()
        assertEquals(1, media.childCount)

        val player = Q0.V_2().apply { e = "surface"; h = m3.a_2 { got += it } }
        val service = NetworkService().apply { resource = s0.j_2 { got += "released" }; attachment = "a" }
        val period = Q0.N_2().apply { u = arrayOf(player); n = service }
        // Run twice: the first run hands on the surface and releases the resource, and the second
        // must add nothing to got while all three fields end null.
        TargetTask(period, 1).run()
        TargetTask(period, 1).run()
        assertEquals(listOf("surface", "released", null, null, null), listOf(*got.toTypedArray(), player.h, service.resource, service.attachment))
        assertEquals(listOf(true, true), player.received)

        got.clear()
        val client = object : i.c() {
            override fun w(type: Int, reason: zzjs, result: i.h) {
                got.addAll(listOf(type, reason, result))
            }
        }
        // The call's client starts in state 2 with a connection task set; the expected list is the
        // event code 7, the timeout reason and result, the state back at 0, and the call holding
        // that same result.
        client.C = helpers.ConnectionTask(0)
        val call = app.billing.AsyncBillingCall().apply { this.client = client; eventCode = 7; client.state = 2 }
        TargetTask(call, 4).run()
        assertEquals(listOf(7, zzjs.EXECUTE_ASYNC_TIMEOUT, app.billing.BillingTimeout.result, 0, app.billing.BillingTimeout.result), listOf(*got.toTypedArray(), client.state, call.result))
        // Cleared, so single() sees only the BillingClient log from this case.
        ShadowLog.clear()
        TargetTask(AnalyticsHub().apply { billingClient = client }, 3).run()
        assertEquals("Exception calling onBillingServiceDisconnected.", ShadowLog.getLogsForTag("BillingClient").single().msg)

        got.clear()
        TargetTask(o3.b_2 { got += "o3" }, 5).run()
        TargetTask(s3.a_2 { got += "s3" }, 8).run()
        assertEquals(listOf("o3", "s3"), got)
        val fresh = AppStartTrace()
        val resumed = AppStartTrace().apply { k = Date() }
        // Two traces that differ only in k run case 6, so the expected [true, false] shows that
        // the outcome depends on k.
        TargetTask(fresh, 6).run()
        TargetTask(resumed, 6).run()
        assertEquals(listOf(true, false), listOf(fresh.t, resumed.t))
        val layout = ResizeLayout(ctx)
        TargetTask(layout, 7).run()
        assertTrue(layout.isLayoutRequested)
        // NativeCalls must record one nativeLoginFailed that carries only the message.
        TargetTask(com.facebook.o(190, "OAuthException", "expired"), 9).run()
        assertEquals(listOf("expired"), NativeCalls.of("nativeLoginFailed"))

        // One object whose source fails offline and one with q.b at the far future both run case
        // 10; the first must stop after one retry, while the second keeps running with one.
        val failing = y2.l_2().apply {
            k = object : b2.d {
                override fun e() = Tasks.forException<Any>(Exception("offline"))
                override fun d() = Tasks.forResult("token")
            }
        }
        val waiting = y2.l_2().apply { q.b = Date(Long.MAX_VALUE) }
        TargetTask(failing, 10).run()
        TargetTask(waiting, 10).run()
        // Idling runs any work posted to the main looper before the state is read.
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(false, 1, true, 1), listOf(failing.running, failing.retries, waiting.running, waiting.retries))
    }

    @Test
    fun nativeCallTaskActionsReachTheirCalls() {
        // Launching first gives Cocos2dxHelper a live game activity to set the orientation on.
        Host.launch()
        NativeCallTask(1, 0).run()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, Cocos2dxHelper.getActivity().requestedOrientation)
        val ev = e_2("ev1", Bundle())
        h.a.getSessionState(b_2("tok", "app1")).a(ev)
        NativeCallTask(5, 1).run()
        assertTrue(h.sent.contains(ev))
        // Action n runs with value 100 + n, so each field must hold its own action's value; action
        // 4, for example, must leave Web.d at 104.
        for (action in 2..9) NativeCallTask(100 + action, action).run()
        assertEquals(listOf(102, 103, 104, 105, 106, 107, 108, 109), listOf(Edit.j, Edit.f, Web.d, Web.r, Web.o, Web.j, Web.g, Web.q))
    }

    @Test
    fun eventDispatchTaskHandsThePayloadOnInEveryMode() {
        val event = object : events.Event {}
        // Modes 0 and 3 must both hand the same event to the callback, giving got two identical
        // entries.
        for (mode in listOf(0, 3)) EventTask({ got += it }, event, mode).run()
        assertEquals(listOf(event, event), got)
    }
}
