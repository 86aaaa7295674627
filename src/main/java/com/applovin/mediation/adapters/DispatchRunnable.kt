/*
 * Runs one of twenty-nine deferred actions chosen by an integer opcode, casting the untyped target
 * and payload to whatever that branch expects and passing them to ad, analytics or utility code
 * from several SDKs. The runnable keeps no state beyond its three constructor values, so whoever
 * builds it must pair each opcode with objects of the right types, or a cast throws when run()
 * executes. Most branches just forward to a static helper. Opcodes 1 to 3 and 5 to 9 hold their
 * own logic for ad SDK setup, showing full-screen ads, applying token refresh results, queuing
 * events and detecting bundled kits.
 */
package com.applovin.mediation.adapters

import flavor.BillingHolder

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.webkit.WebView

import androidx.core.util.Consumer
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation

import bidding.BidTokenPayload
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.calmenex.ads.AdManager
import com.calmenex.ads.GdprInitListener
import com.calmenex.ads.InterstitialAdListener
import com.calmenex.ads.RewardedAdListener
import com.calmenex.utils.JNIBridge
import com.facebook.appevents.i_2
import com.facebook.appevents.k_2
import com.facebook.appevents.v_2
import com.facebook.g_2
import com.facebook.login.p_2
import com.facebook.s
import com.facebook.y_2
import com.facebook.z_2
import com.ironsource.environment.thread.IronSourceThreadManager
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.VungleError
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.network.TpatSender
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.session.UnclosedAdDetector
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.util.ActivityManager
import com.vungle.ads.internal.util.ImageLoader

import crashguard.ErrorHandler

import imaging.ImageCallback
import imaging.ImageListener

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import sdkcore.InitHelper

/**
 * Runnable that performs one deferred call, selected by [opcode], on [target] with [payload].
 */
class DispatchRunnable(val opcode: Int, val target: Any?, val payload: Any?) :
    Runnable {
    /**
     * Branches are tested in ascending order and each one returns after its work, so exactly one
     * action runs per call. Opcode 28 alone reaches the final image-loader call, and any value
     * outside 0 to 28 falls into the strict-mode branch.
     */
    override fun run() {
        if (opcode == 0) {
            // This and the later forwarding branches cast to nullable types, so a null target or
            // payload reaches the helper instead of failing at the cast.
            AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener?, payload as AppLovinAd?)
            return
        }
        if (opcode == 1) {
            // These casts are non-null, so a null target or payload throws here before any SDK
            // call is made.
            val adManager = target as AdManager
            val activity = payload as Activity
            // The settings object is configured before it is handed to getInstance, so the policy
            // flow choices below are part of what that call receives.
            val settings = AppLovinSdkSettings(activity)
            // When the market equals this one literal, the terms and privacy flow is left
            // unconfigured and the listener gets mode 0. Every other market enables the flow with
            // policy and terms links and passes mode 1. The String cast throws if market is null.
            if ((BillingHolder.getInstance().market as String) == "Huawei") {
                AppLovinSdk.getInstance(settings, activity).setMediationProvider("max")
                AppLovinSdk.initializeSdk(activity, GdprInitListener(adManager, activity, 0))
            } else {
                settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true)
                settings.getTermsAndPrivacyPolicyFlowSettings()
                    .setPrivacyPolicyUri(Uri.parse("https://www.studio.example/privacy_policy.html"))
                settings.getTermsAndPrivacyPolicyFlowSettings()
                    .setTermsOfServiceUri(Uri.parse("https://www.studio.example/terms_of_service.html"))
                AppLovinSdk.getInstance(settings, activity).setMediationProvider("max")
                AppLovinSdk.initializeSdk(activity, GdprInitListener(adManager, activity, 1))
            }
            return
        }
        if (opcode == 2) {
            val listener = target as InterstitialAdListener
            // The ad is shown only when the listener does not flag it as unavailable and the SDK
            // reports it ready. Otherwise the request is dropped without any callback.
            val showBlocked = listener.adUnavailable
            val interstitialAd = listener.ad
            if (!showBlocked && interstitialAd.isReady) {
                // showing is set before showAd runs, so it is already true if showAd calls back
                // synchronously.
                listener.showing = true
                // The payload is passed through as the placement string and may be null.
                interstitialAd.showAd(payload as String?)
            }
            return
        }
        if (opcode == 3) {
            // Same gate as the interstitial branch, applied to the rewarded listener and its ad.
            val listener = target as RewardedAdListener
            val showBlocked = listener.adUnavailable
            val rewardedAd = listener.ad
            if (!showBlocked && rewardedAd.isReady) {
                listener.showing = true
                rewardedAd.showAd(payload as String?)
            }
            return
        }
        if (opcode == 4) {
            JNIBridge.shareTextOnUi(target as String?, payload as Activity)
            return
        }
        if (opcode == 5) {
            val callbacks = target as ArrayList<*>
            val requests = payload as y_2
            // Each pair's first element is invoked with its second, and all of them run before any
            // batch callback below is processed.
            for (item in callbacks) {
                val pair = item as Pair<*, *>
                val first = pair.first as s
                first.a(pair.second as z_2)
            }
            // Entries are handled in list order. An exception inside one entry still clears that
            // entry's flag in finally, but it then propagates out of run and skips the remaining
            // entries.
            for (item in requests.g as ArrayList<*>) {
                val batchCallback = item as com.facebook.d
                val token = batchCallback.b
                val refreshResult = batchCallback.a
                val permissionsCallSucceeded = batchCallback.c
                val permissions = batchCallback.d
                val declinedPermissions = batchCallback.e
                val expiredPermissions = batchCallback.f
                val tokenManager = batchCallback.g
                // This is read before the try so that the finally block can reach it on every
                // path.
                val tokenRefreshInProgress = tokenManager.d
                val newToken: String? = refreshResult.a
                val expiresAt = refreshResult.c
                val dataAccessExpirationTime = refreshResult.e as Long?
                val graphDomain: String? = refreshResult.b
                // The refresh flag is cleared on every path, including failures
                try {
                    val companion = g_2.f_3
                    val currentToken = companion.getTokenManager().c
                    // With no current token, nothing is applied, though the flag below is still
                    // cleared.
                    if (currentToken != null) {
                        val currentUserId = companion.getTokenManager().c?.k
                        // The refreshed token is applied only when the current user id equals the
                        // old token's user id. At least one of these must also
                        // hold: the permissions call succeeded, a new token string arrived, or an
                        // absolute expiry arrived.
                        if (currentUserId == token.k &&
                            (permissionsCallSucceeded.get() || newToken != null || expiresAt != 0)
                        ) {
                            // The new expiry is chosen in this order: an absolute value c, else a
                            // relative value d added to the current time, else the old token's
                            // expiry. Example: c = 0 and d = 3600 give a date one hour from now.
                            // Both values are seconds and are scaled by 1000L to milliseconds.
                            var expires = token.b
                            if (refreshResult.c != 0) {
                                expires = Date(refreshResult.c * 1000L)
                            } else if (refreshResult.d != 0) {
                                val time = Date().time
                                expires = Date(refreshResult.d * 1000L + time)
                            }
                            // Fields the refresh did not supply fall back to the old token: the
                            // token string when newToken is null, all three permission sets unless
                            // the permissions call succeeded, the data access expiry when none
                            // arrived, and the graph domain when it is null. The ninth argument is
                            // the current time.
                            val refreshedToken = com.facebook.a_2(
                                newToken ?: token.g,
                                token.j,
                                token.k,
                                if (!permissionsCallSucceeded.get()) token.c else permissions,
                                if (!permissionsCallSucceeded.get()) token.d else declinedPermissions,
                                if (!permissionsCallSucceeded.get()) token.f else expiredPermissions,
                                token.h_2,
                                expires,
                                Date(),
                                if (dataAccessExpirationTime != null) Date(dataAccessExpirationTime * 1000L) else token.l,
                                graphDomain ?: token.m
                            )
                            companion.getTokenManager().c(refreshedToken, true)
                        }
                    }
                } finally {
                    tokenRefreshInProgress.set(false)
                }
            }
            return
        }
        if (opcode == 6) {
            val accessTokenAppId = target as com.facebook.appevents.b_2
            val appEvent = payload as com.facebook.appevents.e_2
            // This work is skipped entirely while ErrorHandler reports the class as crashing. Any
            // throwable inside is handed to ErrorHandler rather than escaping run.
            if (!ErrorHandler.isCrashing(com.facebook.appevents.h::class.java)) {
                try {
                    val eventCollection = com.facebook.appevents.h.a
                    // The add happens while holding the collection's monitor. When no session
                    // state exists for this id, the event is dropped.
                    synchronized(eventCollection) {
                        val sessionState = eventCollection.getSessionState(accessTokenAppId)
                        sessionState?.a(appEvent)
                    }
                    k_2.c
                    // Flush right away once enough events are queued, otherwise schedule a delayed flush
                    if (InitHelper.getFlushBehavior() != 2 && com.facebook.appevents.h.a.getEventCount() > 100) {
                        com.facebook.appevents.h.d(5)
                    } else if (com.facebook.appevents.h.c_3 == null) {
                        // The scheduled future is kept in c_3, which is what the null check above
                        // tests.
                        com.facebook.appevents.h.c_3 = com.facebook.appevents.h.b.schedule(
                            com.facebook.appevents.h.d,
                            15L, TimeUnit.SECONDS
                        )
                    }
                } catch (e: Throwable) {
                    ErrorHandler.handleThrowable(com.facebook.appevents.h::class.java, e)
                }
            }
            return
        }
        if (opcode == 7) {
            val accessTokenAppId = target as com.facebook.appevents.b_2?
            val sessionState = payload as v_2?
            if (!ErrorHandler.isCrashing(com.facebook.appevents.h::class.java)) {
                try {
                    i_2.l(accessTokenAppId, sessionState)
                } catch (e: Throwable) {
                    ErrorHandler.handleThrowable(com.facebook.appevents.h::class.java, e)
                }
            }
            return
        }
        if (opcode == 8) {
            val context = target as Context
            val logger = payload as k_2
            val bundle = Bundle()
            val classNames = arrayOf(
                "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                "com.android.billingclient.api.BillingClient",
                "com.android.vending.billing.IInAppBillingService"
            )
            val keys = arrayOf(
                "core_lib_included", "login_lib_included", "share_lib_included",
                "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                "billing_client_lib_included", "billing_service_lib_included"
            )
            // Bit i is set when classNames[i] loads, so the two arrays must stay index-aligned. For
            // example, Core and Login alone give 1 | 2 = 3.
            var bitmask = 0
            for (i in classNames.indices) {
                val className = classNames[i]
                val key = keys[i]
                try {
                    Class.forName(className)
                    // Each class that loads sets its key to 1 in the bundle. Keys for missing
                    // classes stay absent instead of being set to 0.
                    bundle.putInt(key, 1)
                    bitmask = bitmask or (1 shl i)
                } catch (e: ClassNotFoundException) {
                    // Kit is not bundled with the app
                }
            }
            // The stored default is 0, so an app with none of these classes never logs the event.
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "com.facebook.sdk.appEventPreferences",
                Context.MODE_PRIVATE
            )
            // Only log when the set of bundled kits has changed
            if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                // The new mask is saved before logging, and apply writes it asynchronously. A
                // later run with the same set of kits therefore logs nothing.
                sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                logger.g(bundle, "fb_sdk_initialize")
            }
            return
        }
        if (opcode == 9) {
            val loginLogger = target as p_2
            val bundle = payload as Bundle
            // Same crash guard pattern, keyed on the login logger class: the heartbeat is skipped
            // while it is flagged, and any throwable goes to ErrorHandler.
            if (!ErrorHandler.isCrashing(p_2::class.java)) {
                try {
                    loginLogger.b.a(bundle, "fb_mobile_login_heartbeat")
                } catch (e: Throwable) {
                    ErrorHandler.handleThrowable(p_2::class.java, e)
                }
            }
            return
        }
        if (opcode == 10) {
            val latch = payload as CountDownLatch?
            IronSourceThreadManager.b(target as Runnable?, latch)
            return
        }
        if (opcode == 11) {
            com.ironsource.sdk.controller.v_2.i(target as com.ironsource.sdk.controller.v_2?, payload as String?)
            return
        }
        if (opcode == 12) {
            com.ironsource.sdk.controller.v_2.r.a(target as com.ironsource.sdk.controller.v_2.r?, payload as String?)
            return
        }
        if (opcode == 13) {
            UnityAdsImplementation.a(target as IUnityAdsLoadListener?, payload as String?)
            return
        }
        if (opcode == 14) {
            BiddingBaseManager.a(target as BiddingBaseManager?, payload as BiddingSignals?)
            return
        }
        if (opcode == 15) {
            BiddingBaseManager.b(target as BiddingBaseManager?, payload as String?)
            return
        }
        if (opcode == 16) {
            ShowOperationState.b(target as ShowOperationState?, payload as String?)
            return
        }
        if (opcode == 17) {
            ShowOperationState.d(target as ShowOperationState?, payload as UnityAds.UnityAdsShowCompletionState?)
            return
        }
        if (opcode == 18) {
            // The error may be null and is passed on unchanged together with the banner.
            val error = payload as VungleError?
            `BannerAdImpl$adPlayCallback$1`.e(target as BannerAdImpl?, error)
            return
        }
        if (opcode == 19) {
            VungleInitializer.c(target as VungleInitializer?, payload as VungleError?)
            return
        }
        if (opcode == 20) {
            VungleInternal.a(target as BidTokenCallback?, payload as BidTokenPayload?)
            return
        }
        if (opcode == 21) {
            `DefaultAdLoader$fetchAdMetadata$1`.a(target as DefaultAdLoader?, payload as Throwable?)
            return
        }
        if (opcode == 22) {
            TpatSender.a(target as TpatSender?, payload as String?)
            return
        }
        if (opcode == 23) {
            AndroidPlatform.a(target as AndroidPlatform?, payload as Consumer<*>?)
            return
        }
        if (opcode == 24) {
            UnclosedAdDetector.c(target as UnclosedAdDetector?, payload as String?)
            return
        }
        if (opcode == 25) {
            VungleWebClient.a(target as VungleWebClient?, payload as WebView?)
            return
        }
        if (opcode == 26) {
            // Here the context comes from the target and the manager from the payload, the reverse
            // of the order in most branches.
            val activityManager = payload as ActivityManager?
            ActivityManager.a(target as Context?, activityManager)
            return
        }
        if (opcode == 27) {
            // The image branches put the key string in the target and the callback in the payload.
            val callback = payload as ImageCallback?
            ImageLoader.b(target as String?, callback)
            return
        }
        if (opcode != 28) {
            // Every opcode not matched above, including negative values and values above 28, ends
            // here.
            FragmentStrictMode.a(target as FragmentStrictMode.Policy?, payload as Violation?)
            return
        }
        // Only opcode 28 reaches this point. Its payload is an ImageListener, not the
        // ImageCallback used by opcode 27.
        val listener = payload as ImageListener?
        ImageLoader.a(target as String?, listener)
    }
}
