/*
 * Gives the Cocos2d-x game static entry points for Facebook work: logging app events, running the
 * login flow, logging out, checking login state and queuing gift, invite and share actions,
 * alongside external functions implemented in native code. Event logging converts a JSON string
 * into a Bundle and sends purchases down a separate path guarded by ErrorHandler. Login reuses the
 * current access token, or else registers callbacks under one request code and launches
 * FacebookActivity for a result under that same code. The social methods write their arguments
 * onto the shared FacebookHelper instance, so those fields persist between calls.
 */
package com.calmenex.facebook

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultRegistryOwner
import callbacks.ManagerCallback
import collections.SetUtils
import com.calmenex.analytis.AnalyticsLocator
import com.calmenex.utils.LoginConfig
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.appevents.k_2
import com.facebook.g_2
import com.facebook.internal.j_2
import com.facebook.login.q_2
import com.facebook.login.r
import com.facebook.login.s
import com.facebook.login.t_2
import com.facebook.login.u
import crashguard.ErrorHandler
import enums.LoginEnums
import handler.MessageHandler
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxHelper
import org.json.JSONException
import org.json.JSONObject
import security.CodeChallenges
import social.FacebookHelper
import token.AccessTokens
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import java.util.UUID

object FBManager {

        /**
         * Every JSON value is stored as a string through toString, so {"level":3} puts "3" under
         * "level" and a nested object is stored as its JSON text. Malformed JSON or a price that
         * BigDecimal cannot parse is caught below and printed, and nothing is logged.
         */
        @JvmStatic
        fun facebookLogEvent(eventName: String, json: String) {

            FacebookHelper.getInstance()

            try {

                val obj = JSONObject(json)

                val keys = obj.keys()
                val parameters = Bundle()

                while (keys.hasNext()) {
                    val key = keys.next()
                    parameters.putString(key, obj.get(key).toString())
                }

                val context = Cocos2dxActivity.getContext()

                val logger = k_2(context, null)


                if (eventName != "bingo_purchase") {
                    // Every event name other than "bingo_purchase" goes straight to the logger
                    // with the full parameter bundle.
                    logger.d(parameters, eventName)

                    /**
                     * Purchase Event
                     */
                } else {

                    val currencyCode = parameters.getString("currency")
                    // "amount" wins over "price" when both are present; with only
                    // {"price":"0.99","currency":"USD"} the amount is 0.99.
                    val price =
                        parameters.getString("amount") ?: parameters.getString(
                            "price"
                        )

                    // A purchase that lacks either a currency or a price is dropped without
                    // logging anything.
                    if (price == null || currencyCode == null) {
                        return
                    }

                    // A price such as "1,99" or "free" throws NumberFormatException here, which
                    // the outer catch swallows, so the purchase is not logged.
                    val amount = BigDecimal(price)
                    var currency: Currency

                    try {
                        currency = Currency.getInstance(currencyCode)

                    } catch (exception: IllegalArgumentException) {
                        // currencyCode が不正な場合は ローカルの場所の情報から通貨を取得する
                        currency = Currency.getInstance(Locale.getDefault())
                        exception.printStackTrace()
                    }

                    // Log the purchase only while neither the logger nor its class is flagged as crashing
                    if (ErrorHandler.isCrashing(logger)) {
                        return
                    }
                    try {
                        if (ErrorHandler.isCrashing(logger)) {
                            return
                        }
                        try {
                            if (ErrorHandler.isCrashing(k_2::class.java)) {
                                return
                            }
                            try {
                                logger.h(amount, currency, null, false, null)
                            } catch (t: Throwable) {
                                // Failures inside the purchase call are reported against the k_2
                                // class, while failures from the surrounding checks are reported
                                // against this logger instance.
                                ErrorHandler.handleThrowable(k_2::class.java, t)
                            }
                        } catch (t: Throwable) {
                            ErrorHandler.handleThrowable(logger, t)
                        }
                    } catch (t: Throwable) {
                        ErrorHandler.handleThrowable(logger, t)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e1: NumberFormatException) {
                e1.printStackTrace()
            }
        }

        /**
         * These external functions are implemented in native code, and nothing in this object
         * calls them.
         */
        @JvmStatic
        external fun nativeLoginSuccess()

        @JvmStatic
        external fun nativeLoginFailed(loginError: String)

        @JvmStatic
        external fun nativeSendMessageSuccess()

        @JvmStatic
        external fun nativeSendMessageFailed()

        @JvmStatic
        external fun nativeInsertInfo(json: String, methodName: String)

        @JvmStatic
        external fun nativeSendInviteSuccess(requestId: String)


        @JvmStatic
        fun login() {
            // An existing access token short-circuits the whole flow: handleLogin receives it and
            // no login screen is shown.
            val manager = FacebookHelper.getInstance()
            com.facebook.a_2.n
            val accessToken = AccessTokens.current()
            if (accessToken != null) {
                manager.handleLogin(accessToken)
                return
            }
            // A new j_2 replaces any callback manager left on the shared helper by an earlier
            // login attempt.
            manager.callbackManager = j_2()
            val loginManager = u.a()
            val callbackManager = manager.callbackManager as j_2
            val callback = ManagerCallback(manager, 13)
            // This check runs before anything is registered, so a rejected callback manager leaves
            // no callback behind.
            if (!androidx.collection.a_2.B(callbackManager)) {
                throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
            }
            val requestCode = LoginEnums.requestCode(1)
            val loginCallback = q_2(loginManager, callback)
            // The callback, the result handler at the j_2.b.H call, the logged request_code and
            // startActivityForResult all use LoginEnums.requestCode(1); if they differ, the result
            // will not reach this callback.
            callbackManager.a.put(requestCode, loginCallback)

            val resultManager = u.a()
            val activity = Cocos2dxHelper.getActivity()
            val permissions: Collection<String> = listOf("user_friends", "email")
            // The permission list is fixed, but any entry that s.a flags aborts the login with a
            // FacebookException before a request is built.
            for (permission in permissions) {
                u.b
                if (s.a(permission)) {
                    val message =
                        "Cannot pass a publish or manage permission ($permission) to a request for read authorization"
                    throw FacebookException(message)
                }
            }
            val loginConfig = LoginConfig(permissions)
            // This only writes a warning; login still proceeds through startActivityForResult
            // below.
            if (activity is ActivityResultRegistryOwner) {
                Log.w(
                    u.d,
                    "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                )
            }
            var codeChallenge = loginConfig.codeVerifier as String
            // If CodeChallenges.create throws, the request carries the verifier itself as the
            // challenge with method 2; on success it carries the derived challenge with method 1.
            var challengeMethod = 2
            try {
                codeChallenge = CodeChallenges.create(codeChallenge)
                challengeMethod = 1
            } catch (e: FacebookException) {
                // keep the verifier itself as the challenge
            }
            @Suppress("UNCHECKED_CAST")
            val permissionSet = SetUtils.toSet(loginConfig.permissions as Set<String>)
            val applicationId = com.facebook.q_2.b()
            // Each attempt gets a fresh random identifier.
            val authId = UUID.randomUUID().toString()
            val nonce = loginConfig.nonce as String
            val codeVerifier = loginConfig.codeVerifier as String
            val request = com.facebook.login.m_2(
                permissionSet, applicationId, authId, nonce, codeVerifier, codeChallenge, challengeMethod
            )
            com.facebook.a_2.n
            request.h = AccessTokens.hasActiveToken()
            request.l = null
            request.m = false
            request.o = false
            request.p = false
            val loginLogger = t_2.a.c(activity)
            val loginBehavior = request.b
            if (loginLogger != null) {
                // request.o was set to false just above, so this always selects
                // "fb_mobile_login_start".
                val startEvent = if (request.o) "foa_mobile_login_start" else "fb_mobile_login_start"
                if (!ErrorHandler.isCrashing(loginLogger)) {
                    try {
                        com.facebook.login.p_2.d
                        val bundle = t_2.b(request.g)
                        try {
                            val extras = JSONObject()
                            extras.put("login_behavior", LoginEnums.loginBehaviorName(loginBehavior))
                            extras.put("request_code", LoginEnums.requestCode(1))
                            extras.put("permissions", TextUtils.join(",", request.c_3))
                            extras.put("default_audience", LoginEnums.defaultAudienceName(request.d))
                            extras.put("isReauthorize", request.h)
                            val facebookVersion = loginLogger.c
                            if (facebookVersion != null) {
                                extras.put("facebookVersion", facebookVersion)
                            }
                            val targetApp = request.n
                            // target_app is added only when request.n is non-zero.
                            if (targetApp != 0) {
                                extras.put("target_app", LoginEnums.targetAppName(targetApp))
                            }
                            bundle.putString("6_extras", extras.toString())
                        } catch (e: JSONException) {
                            // the start event is logged without extras
                        }
                        // Any throwable during start-event logging goes to ErrorHandler and does
                        // not stop the login.
                        loginLogger.b.a(bundle, startEvent)
                    } catch (e: Throwable) {
                        ErrorHandler.handleThrowable(loginLogger, e)
                    }
                }
            }
            j_2.b.H(LoginEnums.requestCode(1), r(resultManager))
            val intent = Intent()
            intent.setClass(com.facebook.q_2.a(), FacebookActivity::class.java)
            intent.action = LoginEnums.loginBehaviorName(loginBehavior)
            val requestBundle = Bundle()
            // The request is parcelled into a nested Bundle under "request", and that Bundle
            // travels as the intent extra "com.facebook.LoginFragment:Request".
            requestBundle.putParcelable("request", request)
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
            // Both an intent that does not resolve and an ActivityNotFoundException fall through
            // to the failure path, which calls u.b with the request and then throws the same
            // exception to the caller.
            if (com.facebook.q_2.a().packageManager.resolveActivity(intent, 0) != null) {
                try {
                    activity.startActivityForResult(intent, LoginEnums.requestCode(1))
                    return
                } catch (e: ActivityNotFoundException) {
                    // reported below as a failed login
                }
            }
            val exception = FacebookException(
                "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
            )
            u.b(activity, 3, null, exception, false, request)
            throw exception
        }

        @JvmStatic
        fun logout() {
            FacebookHelper.getInstance()
            val loginManager = u.a()
            com.facebook.a_2.n
            g_2.f_3.A().c(null, true)
            AnalyticsLocator.setCurrent(null)
            com.facebook.l_2.f.s().a(null, true)
            val editor = loginManager.a_5.edit()
            editor.putBoolean("express_login_allowed", false)
            editor.apply()
        }

        @JvmStatic
        fun isLogin(): Boolean {
            FacebookHelper.getInstance()
            com.facebook.a_2.n
            // Login state is judged only by whether a current access token exists.
            return AccessTokens.current() != null
        }

        @JvmStatic
        fun sendGift(
            nickeName: String?,
            mail: String?,
            gameName: String?
        ) {
            FacebookHelper.getInstance()
            val message = Message.obtain()
            // Gift requests use what = 1 and place nickname, mail and game name in the helper's
            // name, target and detail fields.
            message.what = 1
            val helper = FacebookHelper.instance
            helper.name = nickeName
            helper.target = mail
            helper.detail = gameName
            // The cast throws ClassCastException if the helper's handler is non-null but not a
            // MessageHandler; when it is null, the message is silently dropped.
            val handler: Handler? = helper.handler as MessageHandler?
            handler?.sendMessage(message)
        }

        @JvmStatic
        fun inviteFriends(gameName: String?) {
            FacebookHelper.getInstance()
            val message = Message.obtain()
            // Invites use what = 2 and set only target, so name, detail and the other helper
            // fields keep whatever an earlier gift or share call left there.
            message.what = 2
            val helper = FacebookHelper.instance
            helper.target = gameName
            val handler: Handler? = helper.handler as MessageHandler?
            handler?.sendMessage(message)
        }

        @JvmStatic
        fun shareToFriends(
            gameName: String?,
            leverName: String?,
            linkTitle: String?,
            linkSubTitle: String?,
            iconLink: String?,
            cmCode: String?,
        ) {
            FacebookHelper.getInstance()
            val message = Message.obtain()
            // Shares use what = 3; they leave target untouched, map leverName to name, gameName to
            // detail and cmCode to code.
            message.what = 3
            val helper = FacebookHelper.instance
            helper.name = leverName
            helper.subtitle = linkSubTitle
            helper.detail = gameName
            helper.linkTitle = linkTitle
            helper.iconLink = iconLink
            helper.code = cmCode
            val handler: Handler? = helper.handler as MessageHandler?
            handler?.sendMessage(message)
        }

}
