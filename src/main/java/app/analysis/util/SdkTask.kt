/*
 * Runs one of many separate jobs, chosen by the integer given at construction: billing, session
 * restore, models, ad identifiers, network and native-bridge calls. Several branches first ask
 * ErrorHandler whether the owning class is flagged as crashing. Those branches send any caught
 * Throwable to ErrorHandler.handleThrowable instead of letting it propagate. Tasks share state
 * through singletons. Tasks 0 and 1 read BillingState.billingService, which
 * BillingServiceConnection sets. Task 14 fills AdIdCache and queues task 15 on the GL surface to
 * pass the ids to native code.
 */
package app.analysis.util

import adid.AdIdCache
import android.app.ActivityManager
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.applovin.impl.yp
import com.applovin.sdk.AppLovinSdk
import com.quaviro.wild.AppActivity
import com.calmenex.analytis.AnalyticsHub
import com.calmenex.analytis.AnalyticsLocator
import com.calmenex.utils.JNIBridge
import com.calmenex.utils.NetworkService
import com.facebook.appevents.b_2
import com.facebook.appevents.h
import com.facebook.appevents.i_2
import com.facebook.internal.A_2
import com.facebook.internal.F_2
import com.facebook.internal.M_2
import com.facebook.internal.y_2
import com.facebook.internal.w_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.ironsource.yr
import com.vungle.ads.AnalyticsClient
import app.sync.AppContextHolder
import app.sync.DeviceInfo
import common.ContextHolder
import config.InitHelper
import crashguard.ErrorHandler
import features.ModelFeature
import handlers.TaskRunnable
import integrity.IntegrityFeature
import models.ModelManager
import monitor.ActivityMonitor
import sessions.SessionInfo
import sessions.SessionStore
import sessions.SourceApplicationInfo
import store.EventCollection
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.cocos2dx.lib.Cocos2dxHelper
import org.json.JSONObject
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance runs only the branch for its taskId. Any id without a branch of its own, such as a
 * negative value or one above 28, falls to the device-info default.
 */
internal class SdkTask(private val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            // Task 0 logs one-time purchases with the false flag, as opposed to the true flag that
            // task 1 uses for the "subs" list.
            0 -> {
                val context = com.facebook.q_2.a()
                // When this list is empty, the filtered purchase history is logged in its place.
                var purchases: ArrayList<*>? = BillingHelper.getInAppPurchases(context, BillingState.billingService)
                if (purchases!!.isEmpty()) {
                    val iface = BillingState.billingService
                    var history: ArrayList<*>? = null
                    if (!ErrorHandler.isCrashing(BillingHelper::class.java)) {
                        try {
                            val empty = ArrayList<Any>()
                            // History is queried only if a service interface exists and the
                            // interface class has getPurchaseHistory. Otherwise the empty list is
                            // passed on.
                            history = if (iface != null) {
                                val billingClass = BillingHelper.findClass(
                                    context,
                                    "com.android.vending.billing.IInAppBillingService"
                                )
                                if (billingClass != null &&
                                    BillingHelper.findMethod(billingClass, "getPurchaseHistory") != null
                                ) {
                                    BillingHelper.filterPurchases(BillingHelper.getPurchaseHistory(context, iface))
                                } else {
                                    empty
                                }
                            } else {
                                empty
                            }
                        } catch (t: Throwable) {
                            ErrorHandler.handleThrowable(BillingHelper::class.java, t)
                        }
                    }
                    // history is still null here if BillingHelper is flagged or the lookup threw,
                    // so logPurchases can receive null.
                    purchases = history
                }
                BillingState.logPurchases(context, purchases, false)
            }
            // Task 1 logs in-app purchases first, so that log still happens when the later
            // subscription query fails.
            1 -> {
                val context = com.facebook.q_2.a()
                val existing = BillingHelper.getInAppPurchases(context, BillingState.billingService)
                BillingState.logPurchases(context, existing, false)

                val iface = BillingState.billingService
                var list: ArrayList<*>? = null
                if (!ErrorHandler.isCrashing(BillingHelper::class.java)) {
                    try {
                        list = BillingHelper.filterPurchases(BillingHelper.getPurchases(context, "subs", iface))
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(BillingHelper::class.java, t)
                    }
                }
                // A crash flag or an exception leaves list null, and that null is still passed to
                // logPurchases with the subscription flag.
                BillingState.logPurchases(context, list, true)
            }
            2 -> {
                SdkUtils.refresh()
            }
            3 -> {
                // Task 3 restores the last session from default shared preferences, but only when
                // no session is already held in memory.
                if (SessionStore.currentSession == null) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(com.facebook.q_2.a())
                    val start = prefs.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0)
                    val end = prefs.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0)
                    val rawId = prefs.getString("com.facebook.appevents.SessionInfo.sessionId", null)

                    // The start time, end time and id must all be present, with both times
                    // non-zero. If any is missing, nothing is restored.
                    if (!(start != 0L && end != 0L && rawId != null)) {
                        SessionStore.currentSession = null
                    } else {
                        val session = SessionInfo(start, end)
                        session.interruptionCount = prefs.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0)

                        // Source-application info is attached only when the calling-package key
                        // exists. openedByApplink is read as false when its key is absent.
                        val infoPrefs = PreferenceManager.getDefaultSharedPreferences(com.facebook.q_2.a())
                        var sourceInfo: SourceApplicationInfo? = null
                        if (infoPrefs.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            val pkg = infoPrefs.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null)
                            val opened = infoPrefs.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false)
                            sourceInfo = SourceApplicationInfo(pkg, opened)
                        }
                        session.sourceApplicationInfo = sourceInfo

                        // restoredTime records when this restore ran, apart from the persisted
                        // start and end times.
                        session.restoredTime = System.currentTimeMillis()
                        // If the stored id is not a valid UUID, UUID.fromString throws
                        // IllegalArgumentException before the session is installed.
                        session.sessionId = UUID.fromString(rawId)
                        SessionStore.currentSession = session
                    }
                }
            }
            // Task 4 reuses the cached model JSON while it is fresh. Otherwise it fetches new
            // models, stores them with a timestamp, and then loads and enables whichever set it
            // has.
            4 -> {
               if (!ErrorHandler.isCrashing(ModelManager::class.java)) {
                    // Inside this try, any Exception, including a JSONException from a corrupt
                    // stored string, is dropped silently. Only other Throwables, such as Errors,
                    // reach handleThrowable.
                    try {
                        val prefs = com.facebook.q_2.a()
                            .getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE)
                        val savedModels = prefs.getString("models", null)
                        // An absent or empty stored string gives an empty JSONObject, which fails
                        // the length check below and forces a fetch.
                        val modelsJson = if (savedModels != null && savedModels.isNotEmpty()) {
                            JSONObject(savedModels)
                        } else {
                            JSONObject()
                        }

                        val lastUpdated = prefs.getLong("model_request_timestamp", 0)
                        val modelRequestEnabled = y_2.b(w_2.ModelRequest)
                        var validCache = false
                        // The cache is valid only if y_2.b(w_2.ModelRequest) is true, the JSON has
                        // entries, ModelManager is not flagged and a timestamp was written. When
                        // y_2.b returns false, the cache counts as stale and a fetch follows.
                        if (modelRequestEnabled &&
                            modelsJson.length() != 0 &&
                            !ErrorHandler.isCrashing(ModelManager::class.java) &&
                            lastUpdated != 0L
                        ) {
                            try {
                                // stored models are reused for three days
                                validCache = System.currentTimeMillis() - lastUpdated < 259200000L
                            } catch (t: Throwable) {
                                ErrorHandler.handleThrowable(ModelManager::class.java, t)
                            }
                        }

                        var resultJson: JSONObject
                        if (validCache) {
                            resultJson = modelsJson
                        } else {
                            // A null fetch result returns from run() at once, so nothing is saved,
                            // loaded or enabled.
                            resultJson = ModelManager.fetchModels() ?: return
                            // The JSON and the time are written together so the next run can judge
                            // freshness. apply writes asynchronously.
                            prefs.edit()
                                .putString("models", resultJson.toString())
                                .putLong("model_request_timestamp", System.currentTimeMillis())
                                .apply()
                        }

                        ModelManager.loadModels(resultJson)
                        ModelManager.enableModels()
                    } catch (_: Exception) {
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(ModelManager::class.java, t)
                    }
                }
            }
            // Task 5 reports failures under ModelManager's crash flag, not under ModelFeature's.
            5 -> {
                if (!ErrorHandler.isCrashing(ModelManager::class.java)) {
                    try {
                        ModelFeature.enable()
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(ModelManager::class.java, t)
                    }
                }
            }
            6 -> {
                if (!ErrorHandler.isCrashing(ModelManager::class.java)) {
                    try {
                        // enabled is set before the sample setting is read, so it stays true even
                        // if that read throws. The inner catch handles such failures before the
                        // outer one sees them.
                        if (!ErrorHandler.isCrashing(IntegrityFeature::class.java)) {
                            try {
                                IntegrityFeature.enabled = true
                                IntegrityFeature.sampleEnabled = A_2.b("FBSDKFeatureIntegritySample", com.facebook.q_2.b(), false)
                            } catch (t: Throwable) {
                                ErrorHandler.handleThrowable(IntegrityFeature::class.java, t)
                            }
                        }
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(ModelManager::class.java, t)
                    }
                }
            }
            // Task 7 initializes ModelFeature once. The flag is set before initialize runs, so a
            // later run skips initialize even if the first call threw.
            7 -> {
                if (!ErrorHandler.isCrashing(ModelFeature::class.java)) {
                    try {
                        val enabled: AtomicBoolean = ModelFeature.enabled
                        if (!enabled.get()) {
                            enabled.set(true)
                            ModelFeature.initialize()
                        }
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(ModelFeature::class.java, t)
                    }
                }
            }
            // Task 8 drops ordinary Exceptions silently, including a ClassCastException from the
            // cast below. Only other Throwables are reported.
            8 -> {
                if (!ErrorHandler.isCrashing(ActivityMonitor::class.java)) {
                    try {
                        val am = com.facebook.q_2.a()
                            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        ActivityMonitor.checkProcessState(am)
                    } catch (_: Exception) {
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(ActivityMonitor::class.java, t)
                    }
                }
            }
            9 -> yp.c()
            // Task 10 opens the ad SDK's mediation debugger for the activity held by
            // Cocos2dxHelper.
            10 -> AppLovinSdk
                    .getInstance(Cocos2dxHelper.getActivity())
                    .showMediationDebugger()
            11 -> JNIBridge.showNoEmailAppOnUi()
            12 -> JNIBridge.showNoMessageAppOnUi()
            13 -> JNIBridge.showNoAppToShareOnUi()
            // Task 14 fills all three AdIdCache identifiers before handing off to task 15.
            14 -> {
                AdIdCache.adsId = DeviceInfo.getGpsAdid()
                AdIdCache.widevineId = DeviceInfo.getWidevineId()

                val id = try {
                    // Because the class is looked up by reflection, an absent library surfaces as
                    // a ClassNotFoundException. Like any other Exception here, it prints a stack
                    // trace and leaves the id null.
                    val cls = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient")
                    val method = cls.getMethod("getAdvertisingIdInfo", Context::class.java)
                    // getAdvertisingIdInfo is static, hence the null receiver. Its result is then
                    // read through the Info class's getId.
                    val hwInfo = method.invoke(null, ContextHolder.getContext())
                    val infoCls = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
                    val getId = infoCls.getMethod("getId")
                    getId.invoke(hwInfo) as String?
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }

                AdIdCache.oaid = id
                // Task 15 runs from the GL surface's event queue, after every cache field has been
                // set.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(SdkTask(15))
            }
            15 -> {
                // A missing GPS id is sent as an empty string under ads_id. Only a non-empty id is
                // also written under imei, and oaid is sent only when it is non-null.
                val gpsId = AdIdCache.adsId ?: ""
                JNIBridge.nativeSetStringForKey("ads_id", gpsId)
                if (gpsId.isNotEmpty()) {
                    JNIBridge.nativeSetStringForKey("imei", gpsId)
                }
                AdIdCache.oaid?.let { JNIBridge.nativeSetStringForKey("oaid", it) }
                // ready is set last, after every native key has been written.
                AdIdCache.ready = true
            }
            16 -> {
                // Task 16 treats 0 as offline. Any other value goes to native code as the online
                // status.
                val status = NetworkService.networkState
                if (status == 0) {
                    JNIBridge.nativeOnNetworkOFF()
                    Log.d("NetworkService", "nativeOnNetworkOFF")
                } else {
                    JNIBridge.nativeOnNetworkON(status)
                    Log.d("NetworkService", "nativeOnNetworkOn")
                }
            }
            17 -> com.facebook.appevents.c.a()
            18 -> {
                if (!ErrorHandler.isCrashing(h::class.java)) {
                    try {
                        // h.c_3 is cleared before the flush-mode check, so it is reset even when
                        // h.d(2) is skipped.
                        h.c_3 = null
                        if (InitHelper.getFlushMode() != 2) {
                            h.d(2)
                        }
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(h::class.java, t)
                    }
                }
            }
            19 -> {
                if (!ErrorHandler.isCrashing(h::class.java)) {
                    try {
                        // The old h.a goes to i_2.m before it is replaced. If i_2.m throws, h.a
                        // keeps its old collection.
                        i_2.m(h.a)
                        h.a = EventCollection(18)
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(h::class.java, t)
                    }
                }
            }
            20 -> {
                // Task 20 gathers the distinct b values of the keys in h.a, so F_2.k runs once per
                // value even when many keys share one. If h is flagged or keySet throws, F_2.k is
                // never called.
                val seen = HashSet<String>()
                var persistedEvents: Set<b_2>

                if (!ErrorHandler.isCrashing(h::class.java)) {
                    try {
                        persistedEvents = h.a.keySet()
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(h::class.java, t)
                        persistedEvents = emptySet()
                    }
                } else {
                    persistedEvents = emptySet()
                }

                persistedEvents.forEach { evt ->
                    seen.add(evt.b)
                }

                seen.forEach { app ->
                    F_2.k(app, true)
                }
            }
            21 -> {
                // Task 21 stops at the first entry that throws. The finally still resets M_2.d to
                // false in every case.
                val flag: AtomicBoolean = M_2.d
                if (!ErrorHandler.isCrashing(M_2::class.java)) {
                    try {
                        try {
                            for (f in M_2.b) {
                                f.a(true)
                            }
                        } finally {
                            flag.set(false)
                        }
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(M_2::class.java, t)
                    }
                }
            }
            22 -> {
                yr.g()
            }
            23 -> {
                AnalyticsClient.b()
            }
            24 ->{
                // Task 24 only reads a static field and discards the value. The read forces that
                // class to be initialized.
                AlarmManagerSchedulerBroadcastReceiver.a
            }
            25 -> {
                // These bare field reads discard their values. They force each class to be
                // initialized before the detector is used.
                AppActivity.DEFAULT_FLAG

                com.facebook.q_2.a_5
                com.facebook.F_2.a

                if (!ErrorHandler.isCrashing(com.facebook.F_2::class.java)) {
                    try {
                        // The detector's c and d are reset before either branch, so both F_2.a.m
                        // and F_2.a.e run after the reset. d gets the current time in
                        // milliseconds.
                        val detector = com.facebook.F_2.e
                        detector.c = false
                        detector.d = System.currentTimeMillis()

                        if (com.facebook.F_2.b.get()) {
                            com.facebook.F_2.a.m(detector)
                        } else {
                            com.facebook.F_2.a.e()
                        }
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(com.facebook.F_2::class.java, t)
                    }
                }
            }
            26 -> {
               // Task 26 logs T01 with an empty map to both analytics singletons, then posts
               // TaskRunnable 21 with "101" to AppContextHolder.handler. A failure at any step
               // skips the remaining steps.
               AppActivity.DEFAULT_FLAG
                try {
                    val hubModule = AnalyticsHub.getInstance()
                    hubModule.logEvent(HashMap<String, Any>(), "T01")

                    val serviceModule = AnalyticsLocator.getInstance()
                    serviceModule.logEvent(HashMap<String, Any>(), "T01")

                    AppContextHolder.handler.post(TaskRunnable(21, "101", HashMap<String, Any>()))
                } catch (ex: Exception) {
                    Log.e("InitPlugin", "Error", ex)
                }
            }
            // Tasks 27 and 28 behave the same: each calls nativePurchaseFailed with an empty
            // string.
            27,28 -> {
                JNIBridge.nativePurchaseFailed("")
            }
            else -> {
                // deviceInfo is assigned before onReady runs, so the listener sees the collected
                // info.
                AppContextHolder.deviceInfo = DeviceInfo.collectDeviceInfo()
                AppContextHolder.deviceInfoListener.onReady()
            }
        }
    }
}
