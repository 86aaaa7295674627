/*
 * Robolectric tests for FBManager login, logout, gifts, invites and shares, plus the token helpers
 * on OneDimensionalWriter and a permission check. Results reaching the game are read from
 * NativeCalls, which reset clears together with other shared state before each test. The
 * facebook.login system property selects a cancelled login and is cleared after each test.
 * loginThroughScreen launches the host, starts a login and lets Host.settle run the resulting
 * screens.
 */
package com.calmenex.facebook

import android.content.ComponentName
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.Base64
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.appevents.k_2
import com.facebook.g_2
import com.facebook.login.s
import com.facebook.login.u
import com.quaviro.wild.scenario.Host
import common.OneDimensionalWriter
import nativegame.NativeCalls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookTest {
    @Before
    fun reset() {
        NativeCalls.calls.clear()
        g_2.f_3.c = null
        k_2.c.clear()
    }

    @After
    fun signedInAgain() {
        System.clearProperty("facebook.login")
    }

    private fun loginThroughScreen() {
        Host.launch()
        FBManager.login()
        Host.settle()
    }

    @Test
    fun loginSignedInReachesGameAndCurrentTokenSkipsScreen() {
        loginThroughScreen()
        // Success must reach the game once, with an empty argument. The login must have asked for
        // user_friends, email and openid, and logged a login start event.
        assertEquals(listOf(""), NativeCalls.of("nativeLoginSuccess"))
        assertTrue(FBManager.isLogin())
        assertEquals(setOf("user_friends", "email", "openid"), g_2.f_3.c.c)
        assertTrue(k_2.c.any { it.name == "fb_mobile_login_start" })
        // A second login while signed in must start no activity and must report success to the
        // game a second time.
        FBManager.login()
        assertNull(shadowOf(getApplication()).nextStartedActivity)
        assertEquals(2, NativeCalls.of("nativeLoginSuccess").size)
    }

    @Test
    fun logoutEndsLogin() {
        loginThroughScreen()
        FBManager.logout()
        assertFalse(FBManager.isLogin())
        // Logout must also store express_login_allowed as false; the read uses true as its
        // default, so a missing key would fail the check.
        assertFalse(u.a().a_5.getBoolean("express_login_allowed", true))
    }

    @Test
    fun cancelledLoginFails() {
        // With the cancel setting the game must get nativeLoginFailed with the argument cancel,
        // and no success.
        System.setProperty("facebook.login", "cancel")
        loginThroughScreen()
        assertEquals(listOf("cancel"), NativeCalls.of("nativeLoginFailed"))
        assertTrue(NativeCalls.of("nativeLoginSuccess").isEmpty())
        assertFalse(FBManager.isLogin())
    }

    @Test
    fun loginWithoutFacebookActivityThrows() {
        Host.launch()
        // Once FacebookActivity is removed from the package manager, login must throw
        // FacebookException before anything reaches the game.
        shadowOf(getApplication().packageManager)
            .removeActivity(ComponentName(getApplication(), FacebookActivity::class.java))
        assertThrows(FacebookException::class.java) { FBManager.login() }
        assertTrue(NativeCalls.calls.isEmpty())
    }

    @Test
    fun giftInviteAndShareAnswerTheGame() {
        Host.launch()
        val sent = com.facebook.q_2.sent
        sent.clear()
        // The main looper is idled after each call so that posted results are delivered before the
        // next call.
        val looper = shadowOf(getMainLooper())
        FBManager.sendGift("Ann", "ann@example.com", "Bingo")
        looper.idle()
        FBManager.inviteFriends("Bingo")
        looper.idle()
        FBManager.shareToFriends("Bingo", "Level 3", "Title", "Won!", "icon", "cm")
        looper.idle()
        FBManager.inviteFriends(null)
        looper.idle()
        // The gift and the share each report message success and the invite reports invite
        // success. An invite with a null message reports message failure with an empty argument
        // and sends nothing, so three bundles are sent.
        assertEquals(listOf("", ""), NativeCalls.of("nativeSendMessageSuccess"))
        assertEquals(1, NativeCalls.of("nativeSendInviteSuccess").size)
        assertEquals(listOf(""), NativeCalls.of("nativeSendMessageFailed"))
        // Only the gift carries a recipient. The share is the third bundle and carries game,
        // level, title, icon and code.
        assertEquals(listOf("ann@example.com", null, null), sent.map { it.getString("to") })
        assertEquals(listOf("Bingo", "Bingo", "Won!"), sent.map { it.getString("message") })
        assertEquals(listOf("Bingo", "Level 3", "Title", "icon", "cm"),
            listOf("game", "level", "title", "icon", "code").map(sent[2]::getString))
    }

    private fun bundle(vararg pairs: Pair<String, String>) =
        Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    @Test
    fun tokenHelpersRules() {
        val platform = "com.facebook.platform.extra."
        // A token from a bundle needs both the platform ACCESS_TOKEN and USER_ID extras, and
        // either one alone gives null. With both present, user id 7 is expected in k.
        assertNull(OneDimensionalWriter.createTokenFromBundle(bundle(platform + "USER_ID" to "7"), "app"))
        assertNull(OneDimensionalWriter.createTokenFromBundle(bundle(platform + "ACCESS_TOKEN" to "t"), "app"))
        assertEquals("7", OneDimensionalWriter.createTokenFromBundle(
            bundle(platform + "ACCESS_TOKEN" to "t", platform + "USER_ID" to "7"), "app")!!.k)

        val requested = listOf("email")
        fun auth(vararg pairs: Pair<String, String>) = OneDimensionalWriter.createTokenFromAuth(
            requested, bundle(*pairs), AccessTokenSource.WEB_VIEW, "app")
        // Builds a signed_request value: a prefix, a dot, then the JSON encoded in Base64 without
        // line wraps.
        fun signed(json: String) = "sig." + Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
        // Without access_token the result is null. With an empty granted_scopes the requested
        // email permission is kept. A signed request lacking user_id, or no signed request at all,
        // throws FacebookException.
        assertNull(auth("signed_request" to signed("{\"user_id\":\"7\"}")))
        val token = auth("access_token" to "t", "granted_scopes" to "", "signed_request" to signed("{\"user_id\":\"7\"}"))!!
        assertEquals(setOf("email"), token.c)
        assertEquals("7", token.k)
        assertThrows(FacebookException::class.java) { auth("access_token" to "t", "signed_request" to signed("{}")) }
        assertThrows(FacebookException::class.java) { auth("access_token" to "t") }
    }

    @Test
    fun onlyReadPermissionsPassTheCheck() {
        // email and user_friends must give false, while publish_actions, manage_pages and
        // ads_management must give true.
        assertFalse(s.a("email") || s.a("user_friends"))
        assertTrue(s.a("publish_actions") && s.a("manage_pages") && s.a("ads_management"))
    }
}
