/*
 * Turns one deferred action into a Runnable. The constructor stores a receiver, two arguments and
 * an integer kind. run() switches on kind, casts the three slots to the types that branch expects,
 * and makes the matching call. Kinds 0 and 1 call a query method through reflection, passing a
 * dynamic proxy that implements a listener interface. Kind 2 stores a custom key and kinds 3, 6
 * and 7 deliver request outcomes. The remaining numbered kinds hand the three values to one static
 * method, and any other kind processes an Intent and then completes a task.
 */
package app.analysis.util

import crashguard.ErrorHandler
import calls.PendingCall
import calls.CallTarget
import calls.CallResult
import crashreport.ReportingCore
import keyvalue.KeyValueStore
import intents.IntentProcessor
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.applovin.impl.adview.a_2
import com.applovin.sdk.AppLovinPostbackListener
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.login.m_2
import com.facebook.login.x_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.c7
import com.ironsource.d5
import com.ironsource.el
import com.ironsource.fn
import com.ironsource.hl
import com.ironsource.q4_2
import com.ironsource.`q4_2$c`
import com.ironsource.sj
import com.ironsource.vj
import com.ironsource.vl
import com.ironsource.w6
import com.ironsource.`w6$a`
import com.ironsource.wg
import com.ironsource.x5
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.AssetDownloader
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.model.Placement
import com.vungle.ads.internal.network.Response
import com.vungle.ads.internal.network.TpatSender
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.util.LogEntry
import java.lang.reflect.Proxy

/**
 * The slots are typed Any? so one class can carry every kind, and kind alone decides what each
 * slot must hold. Nullable casts let null through to the callee. The non-null casts throw on null:
 * all three slots in kinds 0 and 1, target in kinds 2, 6 and 7, target and first in kind 3, and
 * target and second in the fallback branch.
 */
class DispatchTask(val target: Any?, val first: Any?, val second: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // These casts run before the try block, so a wrong or null slot throws straight
                // out of run() instead of reaching ErrorHandler.
                val tracker = target as ReflectiveClient
                val session = first as QueryRequest
                val listener = second as Runnable
                // The class object is the same key the outer catch of this branch reports to.
                if (ErrorHandler.isCrashing(ReflectiveClient::class.java)) return
                try {
                    // Invokes the reflected query method with a proxy standing in for the listener interface
                    val listenerProxy = Proxy.newProxyInstance(
                        tracker.listenerClass.classLoader,
                        arrayOf(tracker.listenerClass),
                        ListenerInvocationHandler(tracker, session, listener)
                    )
                    var instance: Any? = null
                    // The instance is read only while the tracker itself is not flagged. If it is
                    // flagged or the read fails, instance stays null and the query below is still
                    // invoked with a null receiver.
                    if (!ErrorHandler.isCrashing(tracker)) {
                        try {
                            instance = tracker.clientInstance
                        } catch (e: Throwable) {
                            ErrorHandler.handleThrowable(tracker, e)
                        }
                    }
                    // The arguments follow the receiver in this order, session.type then the
                    // proxy, so the reflected query method must accept that pair.
                    ReflectionUtils.invokeMethod(
                        tracker.queryMethod,
                        tracker.clientClass,
                        instance,
                        session.type,
                        listenerProxy
                    )
                } catch (e: Throwable) {
                    // Failures of the whole branch are reported against the class, while a failed
                    // instance read above is reported against the tracker object.
                    ErrorHandler.handleThrowable(ReflectiveClient::class.java, e)
                }
            }
            1 -> {
                // Kind 1 has the same shape as kind 0, except that the query takes a params object
                // built from session.type rather than the raw type.
                val tracker = target as ReflectiveParamsClient
                val session = first as QueryRequest
                val callback = second as Runnable
                if (ErrorHandler.isCrashing(ReflectiveParamsClient::class.java)) return
                try {
                    // Unlike kind 0, the handler receives session and callback packed in an array
                    // together with the mode value 1.
                    val sessionProxy = Proxy.newProxyInstance(
                        tracker.listenerClass.classLoader,
                        arrayOf(tracker.listenerClass),
                        ProxyInvocationHandler(tracker, arrayOf<Any?>(session, callback), 1)
                    )
                    var instance: Any? = null
                    if (!ErrorHandler.isCrashing(tracker)) {
                        try {
                            instance = tracker.clientInstance
                        } catch (e: Throwable) {
                            ErrorHandler.handleThrowable(tracker, e)
                        }
                    }
                    // Builds the query parameters through the reflected builder: newBuilder, set type, build
                    var params: Any? = null
                    // If any builder step throws, the later steps are skipped and params stays
                    // null, yet the query below still runs with null params.
                    if (!ErrorHandler.isCrashing(tracker)) {
                        try {
                            // newBuilder is called with a null receiver on paramsClass. Its result
                            // becomes the receiver for setType, whose result in turn becomes the
                            // receiver for build, so each step must return the builder the next
                            // one expects.
                            val builder = ReflectionUtils.invokeMethod(tracker.newBuilderMethod, tracker.paramsClass, null)
                            val typedBuilder = ReflectionUtils.invokeMethod(
                                tracker.setTypeMethod,
                                tracker.paramsBuilderClass,
                                builder,
                                session.type
                            )
                            params = ReflectionUtils.invokeMethod(tracker.buildMethod, tracker.paramsBuilderClass, typedBuilder)
                        } catch (e: Throwable) {
                            ErrorHandler.handleThrowable(tracker, e)
                        }
                    }
                    // This runs even when instance or params was left null by a failure above.
                    ReflectionUtils.invokeMethod(
                        tracker.queryMethod,
                        tracker.clientClass,
                        instance,
                        params,
                        sessionProxy
                    )
                } catch (e: Throwable) {
                    ErrorHandler.handleThrowable(ReflectiveParamsClient::class.java, e)
                }
            }
            2 -> {
                // key and value may both be null here; whatever put rejects shows up as
                // IllegalArgumentException below.
                val key = first as String?
                val value = second as String?
                val controller = (target as ReportingCore).controller
                try {
                    (controller.metadataHolder.customKeys as KeyValueStore).put(key, value)
                } catch (e: IllegalArgumentException) {
                    val context = controller.context
                    // The exception is swallowed with an error log unless the app is debuggable,
                    // and a null context counts as not debuggable. Example: with FLAG_DEBUGGABLE
                    // clear, flags and the mask give 0, so only the log runs; with the bit set the
                    // result is nonzero and e is rethrown to the caller of run().
                    if (context == null || (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                        Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                    } else throw e
                }
            }
            3 -> {
                // The PendingCall's id and argument go, together with the optional CallResult from
                // second, to the CallTarget held in first. Only second may be null.
                val logger = target as PendingCall
                val expected = logger.id
                val callback = second as CallResult?
                (first as CallTarget).deliver(expected, logger.argument, callback)
            }
            4 -> {
                // Kinds 4 to 28, apart from 6 and 7, only cast the slots and pass them in slot
                // order (target, first, second) to a single static method; every slot is cast as
                // nullable, so nulls pass through unchecked.
                val adView = target as a_2?
                val name = first as String?
                val value = second as String?
                a_2.n(adView, name, value)
            }
            5 -> {
                val postbackService = target as com.applovin.impl.sdk.network.b_2?
                val request = first as com.applovin.impl.sdk.network.d?
                val listener = second as AppLovinPostbackListener?
                com.applovin.impl.sdk.network.b_2.f(postbackService, request, listener)
            }
            6 -> {
                // r receives the bundle and a null error only if j returns normally. A
                // FacebookException thrown by j, or by that first r call, leads to r being called
                // with null results and the exception.
                val loginManager = target as com.facebook.login.b_2
                val request = first as m_2?
                val results = second as Bundle?
                try {
                    loginManager.j(request, results)
                    loginManager.r(request, results, null)
                } catch (e: FacebookException) {
                    loginManager.r(request, null, e)
                }
            }
            7 -> {
                // On success j runs and then s.
                val loginManager = target as x_2
                val request = first as m_2?
                val results = second as Bundle?
                try {
                    loginManager.j(request, results)
                    loginManager.s(request, results)
                } catch (e: FacebookServiceException) {
                    val requestError = e.c
                    // Three values taken from e.c are passed: its f field, the result of c(), and
                    // the string form of its c field.
                    loginManager.r(request, requestError.f, requestError.c(), requestError.c.toString())
                } catch (e: FacebookException) {
                    // Any other FacebookException passes only its message, with null in the
                    // remaining two positions.
                    loginManager.r(request, null, e.message, null)
                }
            }
            8 -> {
                val owner = target as c7?
                val listener = first as sj?
                c7.b(owner, listener, second as wg?)
            }
            9 -> {
                val dispatcher = target as d5?
                val listener = first as ImpressionDataListener?
                d5.b(dispatcher, listener, second as ImpressionData?)
            }
            10 -> {
                val adInfo = target as LevelPlayAdInfo?
                val error = first as LevelPlayAdError?
                val listener = second as el?
                el.q(adInfo, error, listener)
            }
            11 -> {
                val nativeAdUnit = target as fn?
                val adData = first as AdapterNativeAdData?
                val adViewBinder = second as AdapterNativeAdViewBinder?
                fn.Q(nativeAdUnit, adData, adViewBinder)
            }
            12 -> {
                val activity = target as hl?
                val error = first as LevelPlayAdError?
                val info = second as LevelPlayAdInfo?
                hl.i(activity, error, info)
            }
            13 -> {
                val activity = target as Activity?
                val callback = first as hl?
                val instanceId = second as String?
                hl.q(activity, callback, instanceId)
            }
            14 -> {
                val owner = target as q4_2?
                val key = first as String?
                val listener = second as q4_2.d?
                `q4_2$c`.b(owner, key, listener)
            }
            15 -> {
                val request = target as InitRequest?
                val context = first as Context?
                val listener = second as InitListener?
                vj.d(request, context, listener)
            }
            16 -> {
                val context = target as Context?
                val request = first as LevelPlayInitRequest?
                val listener = second as LevelPlayInitListener?
                vl.d(context, request, listener)
            }
            17 -> {
                // Both Views go to the static method of the nested class rather than of w6 itself.
                `w6$a`.b(target as w6?, first as View?, second as View?)
            }
            18 -> {
                // second must be a FrameLayout.LayoutParams or null; any other LayoutParams
                // subtype fails the cast.
                x5.I(target as x5?, first as View?, second as FrameLayout.LayoutParams?)
            }
            19 -> {
                val loadOperationState = target as LoadOperationState?
                val error = first as UnityAds.UnityAdsLoadError?
                val message = second as String?
                LoadOperationState.b(loadOperationState, error, message)
            }
            20 -> {
                val listener = target as IUnityAdsInitializationListener?
                val error = first as UnityAds.UnityAdsInitializationError?
                val message = second as String?
                SdkProperties.a(listener, error, message)
            }
            21 -> {
                val webView = target as WebView?
                val command = first as String?
                @Suppress("UNCHECKED_CAST")
                val callback = second as ValueCallback<String>?
                WebView.a(webView, command, callback)
            }
            22 -> {
                val reason = target as Sdk.SDKError.Reason?
                val loggerName = first as String?
                val entry = second as LogEntry?
                AnalyticsClient.c(reason, loggerName, entry)
            }
            23 -> {
                val downloader = target as AssetDownloader?
                val request = first as DownloadRequest?
                val listener = second as AssetDownloadListener?
                AssetDownloader.a(downloader, request, listener)
            }
            24 -> {
                val baseAdLoader = target as BaseAdLoader?
                val request = first as DownloadRequest?
                val error = second as AssetDownloadListener.DownloadError?
                `BaseAdLoader$assetDownloadListener$1`.b(baseAdLoader, request, error)
            }
            25 -> {
                val loader = target as DefaultAdLoader?
                val placement = first as Placement?
                val response = second as Response?
                `DefaultAdLoader$fetchAdMetadata$1`.b(loader, placement, response)
            }
            26 -> {
                val sender = target as TpatSender?
                val url = first as String?
                val eventId = second as String?
                TpatSender.b(sender, url, eventId)
            }
            27 -> {
                val client = target as VungleWebClient?
                val webView = first as android.webkit.WebView?
                val command = second as String?
                VungleWebClient.d(client, webView, command)
            }
            28 -> {
                val client = target as VungleWebClient?
                val handlerObj = first as Handler?
                val webView = second as android.webkit.WebView?
                VungleWebClient.c(client, handlerObj, webView)
            }
            else -> {
                // Every kind not matched above lands here, not only the next number after 28.
                val handler = target as IntentProcessor
                val intent = first as Intent?
                @Suppress("UNCHECKED_CAST")
                val taskSource = second as TaskCompletionSource<Any?>
                // process runs first, and the finally block completes the task even when it
                // throws, so waiters on the task are released while the exception still leaves
                // run().
                try {
                    handler.process(intent)
                } finally {
                    // A TaskCompletionSource accepts setResult only once, so each source may be
                    // carried by a task that runs a single time.
                    taskSource.setResult(null)
                }
            }
        }
    }
}
