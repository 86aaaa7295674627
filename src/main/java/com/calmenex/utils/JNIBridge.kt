/*
 * Gives native game code a set of static entry points, and declares the external functions through
 * which Java reports results back to native code. The analytics and user-info methods decode a
 * JSON string into a map with convertJsonToStringValue and pass it to an SDK. The purchase,
 * subscription and price methods read the shared BillingHolder, cast its billingClient to
 * BillingClientWrapper and queue work with runWhenReady, so initBillingMgr must run first.
 * Purchase state lives in the wrapper's purchasesByToken, purchaseTimes and pendingTokens;
 * verifyOver and checkUnverifiedPurchase both lock the wrapper before touching them. Clipboard,
 * orientation, sharing and ad display work is handed to the activity's UI thread.
 */
package com.calmenex.utils

import flavor.BillingHolder

import app.analysis.util.AnalyticsUtils
import app.analysis.util.QueryProductsTask
import app.analysis.util.SdkTask

import adid.AdIdCache

import app.billing2.BillingClientWrapper
import app.billing2.BillingDatabaseHelper
import app.billing2.BillingListener
import app.billing2.BillingSetupTask
import app.billing2.PendingPurchase
import app.billing2.ProductPriceReporter
import app.billing.PurchaseRecord

import app.sync.AppContextHolder
import app.sync.DeviceInfo

import flow.BillingFlowTask
import logging.ErrorLogger
import storage.BillingStore
import listeners.CompleteListener
import logging.Log2

import com.applovin.mediation.adapters.DispatchRunnable
import com.quaviro.wild.R
import common.ContextHolder
import com.calmenex.ads.AdManager
import com.calmenex.ads.CmpCompletedListener
import com.calmenex.ads.InterstitialTask
import com.calmenex.ads.RewardedTask
import com.calmenex.analytis.AIHelpJsonParser
import com.calmenex.analytis.AnalyticsLocator
import com.calmenex.analytis.CustomInstallReceiver
import com.calmenex.analytis.EventLogger
import com.calmenex.analytis.FirebasePlugin
import com.calmenex.analytis.PluginAdjustImpl
import com.calmenex.analytis.PluginRegistry
import com.calmenex.facebook.FBManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.UUID

import net.aihelp.config.LoginConfig
import net.aihelp.config.UserConfig
import net.aihelp.init.AIHelpSupport

import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxHelper
import org.json.JSONException
import org.json.JSONObject

object JNIBridge {

    /**
     * The external functions have no JVM body; they resolve against the loaded native library, and
     * calling one before that library is loaded throws UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun nativeVerifyOrder(id: String, data: String)

    @JvmStatic
    external fun nativeOnNetworkON(status: Int)

    @JvmStatic
    external fun nativeOnNetworkOFF()

    @JvmStatic
    external fun nativeHuaweiLoginSuccess(data: String)

    @JvmStatic
    external fun nativeHuaweiLoginFailed(id: String)

    /**
     * verifyOver calls this with "-1" when the verification result is null or empty.
     */
    @JvmStatic
    external fun nativePurchaseFailed(id: String)

    @JvmStatic
    external fun nativePurchaseSuccess(id: String)

    @JvmStatic
    external fun nativePurchaseException(ex: String)

    @JvmStatic
    external fun nativeSetStringForKey(key: String, value: String)

    /**
     * cleanUserInfo calls this with 0 after logging out of the help SDK.
     */
    @JvmStatic
    external fun nativeSetAIHelpUnreadMessageCount(count: Int)

    @JvmStatic
    external fun nativeCheckUnVerifiedPurchaseFinished()

    @JvmStatic
    external fun nativeOnAdResult(result: String)

    @JvmStatic
    external fun nativeHandleLocalePrice(sku: String, price: String)

    @JvmStatic
    fun huaweiLogin() {
    }

    @JvmStatic
    fun setLanguage(languageCode: String) {
        // The value is discarded and the read is kept only for its side effect; initPlugins relies
        // on the same read to set up the plugins before any SDK call below.
        PluginRegistry.entries
        AIHelpJsonParser.getInstance()
        AIHelpSupport.updateSDKLanguage(languageCode)
    }

    @JvmStatic
    fun updateUserInfo(json: String) {
        // Values are typed by ObjectDeserializer, so each field is cast at its use and a field of
        // the wrong type throws ClassCastException.
        val data = convertJsonToStringValue(json)
        PluginRegistry.entries
        val realId = data["realId"]
        if (realId != null) {
            // The string template turns realId of any type into text, so Adjust, Crashlytics and
            // TextTask all receive the same identifier.
            val id = "$realId"
            // For sdk Adjust
            AnalyticsLocator.getInstance()
            Adjust.addGlobalCallbackParameter("U", id)
            // For sdk firebase crashlytics
            (FirebasePlugin.getInstance().crashlytics as FirebaseCrashlytics).setUserId(id)
            EventLogger.getInstance()
            // Posting to the handler makes TextTask run later on that handler's looper, not inside
            // this call.
            AppContextHolder.handler.post(TextTask(id, 2))
        }
        // for sdk aihelp
        AIHelpJsonParser.getInstance()
        val builder = UserConfig.Builder()
        // userId is read before the config is built, but it is only used once the config is ready,
        // to choose between login and a plain info update.
        val userId = data["userId"] as String?
        val userName = data["userName"] as String?
        if (userName != null) {
            builder.setUserName(userName)
        }
        val serverId = data["serverId"] as String?
        if (serverId != null) {
            builder.setServerId(serverId)
        }
        // The cast only checks that the value is a List; its elements are cast to String as they
        // are appended.
        val userTags = data["userTags"] as List<String>?
        if (userTags != null) {
            // Tags are joined with commas and no spaces, e.g. ["vip", "paid"] becomes "vip,paid";
            // an empty list gives "".
            val tags = StringBuilder()
            for (i in userTags.indices) {
                if (i != 0) {
                    tags.append(',')
                }
                tags.append(userTags[i])
            }
            builder.setUserTags(tags.toString())
        }
        val customData = data["customData"] as Map<*, *>?
        if (customData != null) {
            // The help SDK receives customData as a JSON string, so the map is serialized again
            // with a fresh Gson.
            builder.setCustomData(Gson().toJson(customData))
        }
        val userConfig = builder.build()
        // A non-empty userId logs the user in with this config; a null or empty one only updates
        // the info of the current session.
        if (userId != null && !userId.isEmpty()) {
            val loginConfig = LoginConfig.Builder().setUserId(userId).setUserConfig(userConfig).build()
            AIHelpSupport.login(loginConfig)
        } else {
            AIHelpSupport.updateUserInfo(userConfig)
        }
    }

    @JvmStatic
    fun adjustLogEvent(adid: String, json: String) {
        // For sdk Adjust
        val adjust_data = convertJsonToStringValue(json)
        PluginRegistry.entries
        // The whole decoded map goes to the Adjust locator together with the adid argument.
        AnalyticsLocator.getInstance().trackEvent(adjust_data, adid)
    }

    @JvmStatic
    fun esLogEvent(eventName: String, json: String) {
        EventLogger.getInstance()
        val params = convertJsonToStringValue(json)
        // Parameters are decoded before logging, so malformed JSON throws here and nothing is
        // logged.
        EventLogger.logEvent(params, eventName)
    }

    @JvmStatic
    fun firebaseLogEvent(eventName: String, json: String) {
        val fb_data = convertJsonToStringValue(json)
        PluginRegistry.entries
        FirebasePlugin.getInstance().logEvent(fb_data, eventName)
    }

    @JvmStatic
    fun firebasePurchaseLogEvent(eventName: String, json: String) {
        val param = convertJsonToStringValue(json)
        PluginRegistry.entries
        val f = FirebasePlugin.getInstance()
        // For this market value the method returns before the keys are read, so nothing reaches
        // Firebase Analytics and missing keys cause no error.
        if (BillingHolder.getInstance().market == "Catappult") {
            return
        }
        val parms = Bundle()
        // Both keys are required: a missing key throws NullPointerException through !!, and value
        // must parse as a double, e.g. "4.99" becomes 4.99, otherwise NumberFormatException is
        // thrown.
        parms.putString("currency", param["currency"]!!.toString())
        parms.putDouble("value", param["value"]!!.toString().toDouble())
        (f.firebaseAnalytics as FirebaseAnalytics).logEvent(eventName, parms)
    }

    @JvmStatic
    fun facebookLogEvent(eventName: String, json: String) {
        PluginRegistry.entries
        // The JSON string is passed on as is; unlike the other log methods it is not decoded here.
        FBManager.facebookLogEvent(eventName, json)
    }

    @JvmStatic
    fun convertJsonToStringValue(json: String): HashMap<String, Any> {
        val gson = GsonBuilder()
        // The type adapter is registered for the exact HashMap<String, Any> type that fromJson
        // then requests, so ObjectDeserializer, not Gson's default map handling, decides how
        // values are typed. Malformed JSON makes Gson throw JsonSyntaxException, which no caller
        // in this object catches.
        gson.registerTypeAdapter(object : TypeToken<HashMap<String, Any>>() {}.type, ObjectDeserializer())
        return gson.create().fromJson(json, object : TypeToken<HashMap<String, Any>>() {}.type)
    }

    @JvmStatic
    fun getDefaultCountry(): String {
        // Locale country is an ISO code such as "US", or an empty string when the default locale
        // has no country.
        return Locale.getDefault().country
    }

    @JvmStatic
    fun copyTextToClipboard(text: String) {
        // runOnUiThread posts the copy when called from another thread and runs it at once when
        // already on the UI thread.
        Cocos2dxHelper.getActivity().runOnUiThread { copyTextOnUi(text) }
    }

    private fun copyTextOnUi(text: String) {
        (Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("wild copy", text))
    }

    @JvmStatic
    fun setOrientation(orientation: Int) {
        Cocos2dxHelper.getActivity().runOnUiThread { setOrientationOnUi(orientation) }
    }

    @JvmStatic
    fun setOrientationOnUi(orientation: Int) {
        // Only 1 and 2 are handled: 1 gives sensor landscape, 2 gives sensor portrait, and any
        // other value leaves the requested orientation unchanged.
        if (orientation == 1) {
            Cocos2dxHelper.getActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            return
        }
        if (orientation == 2) {
            Cocos2dxHelper.getActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    fun shareTextOnUi(text: String?, activity: Activity) {
        val intent: Intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.setType("text/plain")
        try {
            // The chooser title is the app name resource; the chooser lets the user pick among
            // every app that accepts plain text.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)))
        } catch (e: ActivityNotFoundException) {
            // When no activity can handle the intent, a toast is shown instead of letting the
            // exception reach the caller.
            activity.runOnUiThread { showNoAppToShareOnUi() }
        } catch (e2: NullPointerException) {
            Log.e("NetworkService", e2.toString())
        }
    }

    @JvmStatic
    fun initNetwork(project: String, appId: Int): Int {
        val context = ContextHolder.getContext()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager == null) {
            NetworkService.networkType = 0
            return 0
        }
        // Mobile data yields 2, Wi-Fi or any other connected type yields 1, and no usable network
        // yields 0.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable) {
            NetworkService.networkType = 0
        } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
            NetworkService.networkType = 1
        } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            NetworkService.networkType = 2
        } else {
            NetworkService.networkType = 1
        }
        return NetworkService.networkType
    }

    fun showNoEmailAppOnUi() {
        Toast.makeText(Cocos2dxHelper.getActivity(), "There is no email app.", Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun sendEmail(toAddress: String, subject: String, content: String) {
        val activity = Cocos2dxHelper.getActivity()
        val email = arrayOf<String>(toAddress) // 需要注意，email必须以数组形式传入
        // EXTRA_EMAIL must be a String array; a single String would not be read as recipients.
        val intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:"))
        intent.setType("message/rfc822") // 设置邮件格式
        intent.putExtra(Intent.EXTRA_EMAIL, email)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject) // 主题
        intent.putExtra(Intent.EXTRA_TEXT, content) // 正文
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) { // 同样在这里处理跳转失败
            // Toasts need the UI thread, and sendEmail may be called from the native thread, hence
            // the post.
            activity.runOnUiThread { showNoEmailAppOnUi() }
        } catch (e2: NullPointerException) {
            // Null pointer errors during launch are only logged, so the caller sees no failure.
            Log.e("NetworkService", e2.toString())
        }
    }

    fun showNoMessageAppOnUi() {
        Toast.makeText(Cocos2dxHelper.getActivity(), "There is no message app.", Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun sendSMS(content: String) {
        // The smsto URI has no number, so the messaging app opens with only the body filled in
        // from sms_body.
        val smsToUri = Uri.parse("smsto:")
        val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
        intent.putExtra("sms_body", content)
        val activity = Cocos2dxHelper.getActivity()
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.runOnUiThread { showNoMessageAppOnUi() }
        } catch (e2: NullPointerException) {
            Log.e("NetworkService", e2.toString())
        }
    }

    @JvmStatic
    fun openSubscriptionManagement() {
        val bmi = BillingHolder.getInstance()
        // Without a billing client there is no activity to launch from, so the call does nothing.
        if (bmi.billingClient == null) {
            return
        }
        val bmw = bmi.billingClient as BillingClientWrapper
        val packageManager = bmw.activity.packageManager
        try {
            // getPackageInfo throws NameNotFoundException when the store app is missing; the empty
            // catch then skips the launch, so nothing happens without the store.
            packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES)
            val intent = Intent(Intent.ACTION_VIEW)
            val uriString = "https://play.google.com/store/account/subscriptions"
            val uri = Uri.parse(uriString)
            intent.setData(uri)
            intent.setPackage("com.android.vending")
            // NEW_TASK lets the store open as its own task rather than on top of the game's back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            bmw.activity.startActivity(intent)
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    @JvmStatic
    fun initBillingMgr(gameid: String, packageName: String) {
        // userId is set on every call, even when the store and client already exist, so a later
        // call switches the user without rebuilding anything.
        BillingHolder.getInstance().userId = gameid
        val bmi = BillingHolder.getInstance()
        val context = Cocos2dxActivity.getContext()
        // Store and client are each created only once; repeated calls keep the first instances.
        if (bmi.billingStore == null) {
            val store = BillingStore(0)
            val helper: SQLiteOpenHelper = BillingDatabaseHelper(context, "BillingDB", null, 1, 0)
            store.helper = helper
            // writableDatabase opens or creates the database at this point, on the calling thread.
            store.database = helper.writableDatabase
            bmi.billingStore = store
        }
        if (bmi.billingClient == null) {
            try {
                // If construction throws, the error is logged and billingClient stays null, so
                // every billing method here returns early.
                bmi.billingClient = BillingClientWrapper(context)
            } catch (e: Exception) {
                ErrorLogger.logError(e, "")
            }
        }
    }

    @JvmStatic
    fun buyProductWithId(pid: String, extra: String) {
        val bmi = BillingHolder.getInstance()
        // The nullable cast still throws ClassCastException if billingClient holds another type; a
        // null client just ends the call.
        val bmw = bmi.billingClient as BillingClientWrapper?
        if (bmw == null) {
            return
        }
        // extra is stored on the shared wrapper, not in the task, so when purchases overlap the
        // last call's extra is the one read.
        bmw.extra = extra
        val listener = BillingListener(bmw, 2)
        val skuList = Collections.singletonList(pid)
        val callback = BillingFlowTask(bmw, listener, pid, 6)
        // The single product is queried as "inapp"; once the query is done BillingFlowTask starts
        // the purchase flow and BillingListener receives the outcome.
        bmw.runWhenReady(QueryProductsTask(bmw, skuList, "inapp", callback, 20))
    }

    @JvmStatic
    fun subscribeWithId(pid: String, extra: String) {
        val bmi = BillingHolder.getInstance()
        val bmw = bmi.billingClient as BillingClientWrapper?
        if (bmw == null) {
            return
        }
        bmw.extra = extra
        val listener = BillingListener(bmw, 3)
        val skuList = Collections.singletonList(pid)
        val callback = BillingFlowTask(bmw, listener, pid, 6)
        // Same chain as buyProductWithId, but queried as "subs" and with a differently configured
        // BillingListener.
        bmw.runWhenReady(QueryProductsTask(bmw, skuList, "subs", callback, 20))
    }

    @JvmStatic
    fun upgradeSubscription(pid: String, extra: String, old: String) {
        val bmi = BillingHolder.getInstance()
        val bmw = bmi.billingClient as BillingClientWrapper?
        if (bmw == null) {
            return
        }
        bmw.extra = extra
        // The old subscription id goes to ProductPriceReporter, which acts as the flow listener
        // here instead of BillingListener.
        val listener = ProductPriceReporter(bmw, old)
        val skuList = Collections.singletonList(pid)
        val callback = BillingFlowTask(bmw, listener, pid, 6)
        bmw.runWhenReady(QueryProductsTask(bmw, skuList, "subs", callback, 20))
    }

    @JvmStatic
    fun nativeRateus(): Boolean {
        val bmi = BillingHolder.getInstance()
        val bmw = bmi.billingClient as BillingClientWrapper?
        if (bmw == null) {
            return false
        }
        val reviewManager = bmw.fallbackClient
        if (reviewManager == null) {
            return false
        }
        if (bmw.inventory == null) {
            return false
        }
        try {
            val task = reviewManager.launchReview(Cocos2dxHelper.getActivity(), bmw.inventory)
            // The completion listener is attached to the task that launchReview returns, so it
            // fires after the flow ends.
            task.addOnCompleteListener(CompleteListener(16))
        } catch (e: Exception) {
            Log.e("BillingGoogle", e.message, e)
            return false
        }
        return true
    }

    @JvmStatic
    fun getLocalePrice(productId: String, paramsArray: Array<String>, isSub: Boolean) {
        val bmi = BillingHolder.getInstance()
        if (bmi.billingClient == null) {
            return
        }

        // Price lookup is only done for this market; for other markets the call returns without
        // reporting anything.
        if (bmi.market != "Google Play") {
            return
        }
        val bmw = bmi.billingClient as BillingClientWrapper

        val _skuList = ArrayList<String>()
        for (pid in paramsArray) {
            _skuList.add(pid)
        }

        // An empty id array would start a query with nothing in it, so it ends the call instead.
        if (_skuList.isEmpty()) {
            return
        }

        if (isSub) {
            // isSub picks the product type; in both branches ProductPriceReporter gets productId
            // and reports the prices that the query returns.
            bmw.runWhenReady(QueryProductsTask(bmw, _skuList, "subs", ProductPriceReporter(bmw, productId), 20))
        } else {
            bmw.runWhenReady(QueryProductsTask(bmw, _skuList, "inapp", ProductPriceReporter(bmw, productId), 20))
        }
    }

    @JvmStatic
    fun verifyOver(result: String?) {
        val bmi = BillingHolder.getInstance()
        if (bmi.billingClient == null) {
            return
        }
        // Null and empty results are reported to native code as failed with "-1", but only when a
        // billing client exists; without one nothing is reported.
        if (result == null) {
            nativePurchaseFailed("-1")
            return
        }
        if (result.length == 0) {
            nativePurchaseFailed("-1")
            return
        }
        val bmw = bmi.billingClient as BillingClientWrapper
        // Locking the wrapper keeps this from interleaving with checkUnverifiedPurchase, which
        // changes the same three collections under the same lock.
        synchronized(bmw) {
            // Makes sure the text pool is initialized before parsing
            TextPool.builderPool
            val resultJson = try {
                JSONObject(result)
            } catch (e: JSONException) {
                ErrorLogger.logErrorFormat(e, "Failed to parseJsonObject, %s", result)
                JSONObject()
            }

            // optInt gives 0 when status is missing or not numeric; that 0 is passed on as the
            // status code.
            val statusCode = resultJson.optInt("status")
            val orderToken = resultJson.optString("purchaseToken")
            // Without a token, the purchase is found by comparing each stored purchase's computed
            // order id with orderId.
            if (orderToken.isEmpty()) {
                val orderId = resultJson.optString("orderId")
                for (product in bmw.purchasesByToken.values) {
                    if (orderId == BillingClientWrapper.computeOrderId(product)) {
                        // A match whose token is still pending is skipped and the search goes on;
                        // the first match that is not pending is dropped from both maps.
                        if (!bmw.pendingTokens.contains(product.getPurchaseToken())) {
                            bmw.purchaseTimes.remove(product.getPurchaseToken())
                            bmw.purchasesByToken.remove(product.getPurchaseToken())
                            // Returning right after the removal means the loop never goes on over
                            // the map it has just changed.
                            return
                        }
                    }
                }
            } else {
                val product = bmw.purchasesByToken[orderToken]
                // A token that is not in purchasesByToken is ignored; nothing is reported to
                // native code.
                if (product == null) {
                    return
                }
                if (bmw.isSubscriptionPurchase(product)) {
                    // Subscriptions go straight to queueFinishPurchase with the status and raw
                    // result; they skip the pending-token check below.
                    bmw.queueFinishPurchase(product, statusCode, result)
                    return
                }
                val token = product.getPurchaseToken()
                val pp = bmw.purchasesByToken[token]
                val tp = bmw.purchaseTimes[token]
                // The purchase and its recorded time must both exist; if either map has lost the
                // token, nothing is queued.
                if (pp != null && tp != null) {
                    // If add reports that the token was already there, the method returns, so one
                    // token is never queued twice while pending.
                    if (!bmw.pendingTokens.add(token)) {
                        return
                    }
                    // The recorded time, token, status and raw result all go to PendingPurchase,
                    // which the queued query runs when it is done.
                    bmw.runWhenReady(QueryProductsTask(bmw, tp, token, PendingPurchase(bmw, pp, tp, statusCode, result), 21))
                }
            }
        }
    }

    @JvmStatic
    fun checkUnverifiedPurchase(paramsArray: String?): Boolean {
        // A non-empty argument replaces the stored userId; null or "" keeps the one set before,
        // e.g. by initBillingMgr.
        if (paramsArray != null) {
            if (paramsArray.length > 0) {
                val pi = BillingHolder.getInstance()
                pi.userId = paramsArray
            }
        }

        val pi = BillingHolder.getInstance()
        if (pi.userId == null) {
            return false
        }

        if (pi.billingClient == null) {
            return false
        }

        if (pi.market == "Google Play") {
            val bmw = pi.billingClient as BillingClientWrapper
            synchronized(bmw) {
                // lastState is true when the map was empty before reprocessing.
                val lastState = bmw.purchasesByToken.isEmpty()
                // Iterating over a copy lets processPurchase change purchasesByToken during the
                // loop.
                val copy = ArrayList<PurchaseRecord>(bmw.purchasesByToken.values)
                for (product in copy) {
                    val token = product.getPurchaseToken()
                    // Clearing the pending mark and time before processPurchase lets verifyOver
                    // queue the purchase again later.
                    bmw.pendingTokens.remove(token)
                    bmw.purchaseTimes.remove(token)
                    bmw.processPurchase(product)
                }
                bmw.runWhenReady(BillingSetupTask(bmw, 0))
                // The result is true if purchases existed before or exist after reprocessing; e.g.
                // empty before and still empty after gives false, even though BillingSetupTask was
                // queued.
                if (!lastState) {
                    return true
                }
                if (!bmw.purchasesByToken.isEmpty()) {
                    return true
                }
            }
            return false
        }

        // Other markets read unverified purchases from the local database rather than from the
        // wrapper.
        val bs = pi.billingStore as BillingStore?
        if (bs == null) {
            return false
        }

        val userid = pi.userId as String

        val db = bs.database as SQLiteDatabase?
        if (db == null) {
            return false
        }

        val result = ArrayList<PurchaseRecord>()

        // Every row is read and filtered in code: column 1 must equal the user id and column 5
        // must be 0.
        val cursor = db.rawQuery("select * from Purchase", null)
        if (cursor == null) {
            return false
        }

        // Only the first ten unexecuted purchases of this user are collected
        var iter = 0
        while (cursor.moveToNext()) {
            if (userid != cursor.getString(1)) {
                continue
            }

            if (cursor.getInt(5) != 0) {
                continue
            }
            if (iter < 10) {
                // Only column 2 is kept, as the order id; a SQL NULL there gives a null orderId.
                val s02 = cursor.getString(2)
                val purchase = PurchaseRecord()
                purchase.orderId = s02
                result.add(purchase)
            }
            // iter also counts rows past ten, but those rows are never stored.
            iter = iter + 1
        }

        if (result.size == 0) {
            return false
        }

        // The loop ends at the first record with an order id: it queues BillingSetupTask once and
        // returns true; when every orderId is null it returns false.
        for (purchase in result) {
            if (purchase.orderId == null) {
                continue
            }
            val bmw = pi.billingClient as BillingClientWrapper
            bmw.runWhenReady(BillingSetupTask(bmw, 0))
            return true
        }

        return false
    }

    @JvmStatic
    fun isInterstitialAdReady(): Boolean {
        PluginRegistry.entries
        val handler = AdManager.getInstance().interstitialHandler
        // Availability is checked before isReady, so isReady is only called when a handler exists
        // and is not marked unavailable.
        return handler != null && !handler.adUnavailable && handler.ad.isReady()
    }

    @JvmStatic
    fun setNeedLoadInterstitialAd(f: Boolean) {
        PluginRegistry.entries
        val mgr = AdManager.getInstance()
        // The flag is stored first, and scheduleLoad is then called whether f is true or false.
        mgr.interstitialEnabled = f
        val handler = mgr.interstitialHandler
        if (handler != null) {
            handler.scheduleLoad()
        }
    }

    @JvmStatic
    fun showInterstitialAd(str: String) {
        PluginRegistry.entries
        val handler = AdManager.getInstance().interstitialHandler
        if (handler != null && !handler.adUnavailable) {
            // Readiness is not checked here; only a missing or unavailable handler stops the show.
            Cocos2dxHelper.getActivity().runOnUiThread(DispatchRunnable(2, handler, str))
        }
    }

    @JvmStatic
    fun setNeedLoadRewardedAd(f: Boolean) {
        PluginRegistry.entries
        val mgr = AdManager.getInstance()
        mgr.rewardedEnabled = f
        val handler = mgr.rewardedHandler
        if (handler != null) {
            handler.scheduleLoad()
        }
    }

    @JvmStatic
    fun showRewardedAd(value: String) {
        PluginRegistry.entries
        val handler = AdManager.getInstance().rewardedHandler
        if (handler != null && !handler.adUnavailable) {
            Cocos2dxHelper.getActivity().runOnUiThread(DispatchRunnable(3, handler, value))
        }
    }

    @JvmStatic
    fun showHelpCenter(entranceId: String) {
        PluginRegistry.entries
        AIHelpJsonParser.getInstance()
        Log.d("PluginAIHelp", "showHelpCenter entranceId is : $entranceId")
        // Help center and customer service both open the same entrance by id; only their log
        // messages differ.
        AIHelpSupport.show(entranceId)
    }

    @JvmStatic
    fun showFAQs(entranceId: String) {
        PluginRegistry.entries
        AIHelpJsonParser.getInstance()
        // Only a warning is logged; entranceId is not used and nothing is shown.
        Log.w("PluginAIHelp", "showFAQs is no longer supported; use showHelpCenter with an entranceId")
    }

    @JvmStatic
    fun showCustomerService(entranceId: String) {
        PluginRegistry.entries
        AIHelpJsonParser.getInstance()
        Log.d("PluginAIHelp", "showCustomerService entranceId is : $entranceId")
        AIHelpSupport.show(entranceId)
    }

    @JvmStatic
    fun cleanUserInfo() {
        PluginRegistry.entries
        AIHelpJsonParser.getInstance()
        AIHelpSupport.logout()
        // Resetting the unread count to 0 keeps native code from showing a count that belonged to
        // the logged-out user.
        nativeSetAIHelpUnreadMessageCount(0)
    }

    @JvmStatic
    fun showMediationDebugger() {
        PluginRegistry.entries
        AdManager.getInstance()
        val activityReference = Cocos2dxHelper.getActivity()
        // The debugger task runs on the UI thread through runOnUiThread.
        activityReference.runOnUiThread(SdkTask(10))
    }

    @JvmStatic
    fun adDidLaunch() {
        PluginRegistry.entries
        val adManager = AdManager.getInstance()
        val activity = Cocos2dxHelper.getActivity()
        // The activity is read once and is both the thread target and the argument passed to the
        // runnable.
        activity.runOnUiThread(DispatchRunnable(1, adManager, activity))
    }

    @JvmStatic
    fun showInterstitialAd() {
        PluginRegistry.entries
        val handler = AdManager.getInstance().interstitialHandler
        if (handler != null) {
            if (handler.adUnavailable == false) {
                // Unlike showInterstitialAd(str), this version runs InterstitialTask and passes no
                // placement string.
                Cocos2dxHelper.getActivity().runOnUiThread(InterstitialTask(handler, 1))
            }
        }
    }

    @JvmStatic
    fun loadInterstitialAd() {
        PluginRegistry.entries
        val mgr = AdManager.getInstance()
        val handler = mgr.interstitialHandler
        if (handler != null) {
            handler.scheduleLoad()
        }
    }

    @JvmStatic
    fun isAdsIDReady(): Boolean {
        // Returns the cached flag only; it does not start loading the ID.
        return AdIdCache.ready
    }

    @JvmStatic
    fun prepareAdsID() {
        if (AdIdCache.ready) {
            return
        }
        // The ID is fetched on a new background thread; every call made while the flag is still
        // false starts a thread of its own.
        Thread(SdkTask(14)).start()
    }

    @JvmStatic
    fun isHuaweiLoginAvailable(): Boolean {
        // Kotlin == on strings compares contents, and a null market simply gives false.
        return "Huawei" == BillingHolder.getInstance().market
    }

    @JvmStatic
    fun checkConsentFlowUserGeographyIsGDPR(): Boolean {
        PluginRegistry.entries
        AdManager.getInstance()
        // For this market the && stops before AppLovin is queried; otherwise the result is true
        // only when the SDK's consent geography is GDPR.
        return BillingHolder.getInstance().market != "Huawei" && AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).configuration.consentFlowUserGeography === AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
    }

    @JvmStatic
    fun showAppLovinConsentFlow() {
        PluginRegistry.entries
        AdManager.getInstance()
        // The same activity is used to get the SDK and to show the consent form;
        // CmpCompletedListener is told when the flow ends.
        AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).cmpService.showCmpForExistingUser(Cocos2dxHelper.getActivity(), CmpCompletedListener())
    }

    @JvmStatic
    fun isRewardedAdReady(): Boolean {
        PluginRegistry.entries
        val mgr = AdManager.getInstance()
        val handler = mgr.rewardedHandler
        if (handler != null) {
            if (handler.adUnavailable) {
                return false
            }
            // A handler that is present and available reports the ad's own isReady; any other case
            // gives false.
            return handler.ad.isReady()
        }
        return false
    }

    @JvmStatic
    fun showRewardedAd() {
        PluginRegistry.entries
        val handler = AdManager.getInstance().rewardedHandler
        if (handler != null) {
            if (!handler.adUnavailable) {
                // Availability is checked, readiness is not; RewardedTask runs on the UI thread.
                Cocos2dxHelper.getActivity().runOnUiThread(RewardedTask(handler, 2))
            }
        }
    }

    @JvmStatic
    fun loadRewardedAd() {
        PluginRegistry.entries
        val mgr = AdManager.getInstance()
        val handler = mgr.rewardedHandler
        if (handler != null) {
            handler.scheduleLoad()
        }
    }

    @JvmStatic
    fun purchaseEvent(value: String) {
        val adjust_data = convertJsonToStringValue(value)
        PluginRegistry.entries
        // The cast assumes the locator is PluginAdjustImpl and throws ClassCastException
        // otherwise.
        val adapi: PluginAdjustImpl = AnalyticsLocator.getInstance() as PluginAdjustImpl
        // The event token comes from the Adjust config; without "Adjust_purchase" no purchase is
        // tracked.
        val adjust_event_purchase = adapi.config["Adjust_purchase"] as String?
        if (adjust_event_purchase == null) {
            return
        }
        val price = adjust_data.get("price") as String?
        val currency = adjust_data.get("currency") as String?
        val event = AdjustEvent(adjust_event_purchase)
        // price is required and must parse, e.g. "0.99" gives 0.99 revenue; a missing price throws
        // NullPointerException, while currency may be null.
        val priceDouble = price!!.toDouble()
        event.setRevenue(priceDouble, currency)
        Adjust.trackEvent(event)
    }

    fun showNoAppToShareOnUi() {
        val toast = Toast.makeText(Cocos2dxHelper.getActivity(), "There is no app to share.", Toast.LENGTH_LONG)
        toast.show()
    }

    @JvmStatic
    fun shareText(text: String?) {
        val activity = Cocos2dxHelper.getActivity()
        // The activity is captured once, at call time, and is the one used to launch the chooser
        // on the UI thread.
        activity.runOnUiThread { shareTextOnUi(text, activity) }
    }

    @JvmStatic
    fun getMetaInfo(): String {
        val sysinfo = HashMap<String, Any?>()
        val deviceLanguage = Locale.getDefault().language
        sysinfo.put("Locale", deviceLanguage)
        val sdk = Build.VERSION.RELEASE
        // The SDK key holds the release version string, not the API level.
        sysinfo.put("SDK", sdk)
        val countryIso = DeviceInfo.getSimCountryCode()
        sysinfo.put("NetworkCountryIso", countryIso)
        val modelCode = Build.MODEL
        sysinfo.put("MODEL", modelCode)
        val data = HashMap<String, Any?>()

        var imei = DeviceInfo.getAndroidId()
        // The android key keeps the raw Android ID, read before imei is changed below.
        data.put("android", imei)

        val adsId = AdIdCache.adsId
        if (adsId == null) {
            // With no cached ads ID, imei is derived from the Android ID joined to the build
            // fingerprint, hashed with md5 and turned into a name-based UUID; the same inputs
            // always give the same UUID.
            val hsalt = DeviceInfo.getAndroidId()
            val hhexsalt = DeviceInfo.getBuildFingerprint()
            val pickName = hsalt + hhexsalt
            imei = AnalyticsUtils.md5(pickName)
            try {
                val uuiddata = imei.toByteArray(charset("UTF-8"))
                val uuidresult = UUID.nameUUIDFromBytes(uuiddata)
                imei = uuidresult.toString()
            } catch (e: Exception) {
                // If the UUID step throws, the error is logged and imei keeps the md5 string.
                Log2.error(e, "generate uuid error")
            }
        } else {
            imei = adsId
        }

        data.put("imei", imei)
        val duid = DeviceInfo.getDuid()
        data.put("duid", duid)
        val bmi = BillingHolder.getInstance()
        var type = "android"
        // model holds the store type: "android" by default, or a lowercase name for the three
        // markets checked here.
        if (bmi.market == "Amazon") {
            type = "amazon"
        } else if (bmi.market == "Huawei") {
            type = "huawei"
        } else if (bmi.market == "Catappult") {
            type = "catappult"
        }
        data.put("model", type)
        val appname = Cocos2dxActivity.getContext().getString(R.string.app_name)
        data.put("appname", appname)
        val packageName = Cocos2dxActivity.getContext().getPackageName()
        data.put("packagename", packageName)

        val ads_id = AdIdCache.adsId
        // ads_id and drmId become "" when unset, while null values such as oaid are dropped, since
        // Gson's default settings skip map entries whose value is null.
        data.put("ads_id", ads_id ?: "")

        data.put("sysinfo", sysinfo)
        // app_id is always an empty string.
        data.put("app_id", "")
        val drmId = AdIdCache.widevineId
        data.put("drmId", drmId ?: "")

        val oaid = AdIdCache.oaid
        data.put("oaid", oaid)

        AnalyticsLocator.getInstance()
        // The Adjust ID is read from stored key-value preferences, with "" when it was never
        // saved.
        val adid = Cocos2dxHelper.getStringForKey("AdjustAdid", "")
        data.put("adid", adid)

        val fire_adid = DeviceInfo.getAdvertisingId()
        data.put("fire_adid", fire_adid)

        data.put("market", bmi.market)
        // sysinfo is nested, so the JSON holds it as an inner object.
        return Gson().toJson(data)
    }

    @JvmStatic
    fun getSource(): String {
        // The referrer is loaded again on each call before utm_source is read; a missing value
        // gives "".
        CustomInstallReceiver.loadReferrer(Cocos2dxActivity.getContext())
        val source = CustomInstallReceiver.referrerParams.get("utm_source") as String?
        if (source == null) {
            return ""
        }
        return source
    }

    @JvmStatic
    fun getReferrer(): String? {
        CustomInstallReceiver.loadReferrer(Cocos2dxActivity.getContext())
        // Unlike getSource, this returns the referrer as is, which can be null.
        return CustomInstallReceiver.referrer
    }

    @JvmStatic
    fun initAdjustToken() {
        // For sdk Adjust
        PluginRegistry.entries
        // The plugins are set up first, then the Adjust locator is asked to load its config.
        AnalyticsLocator.getInstance().loadConfig()
    }

    @JvmStatic
    fun initPlugins() {
        // Touching the registry initializes the plugins
        PluginRegistry.entries
    }
}
