/*
 * Robolectric tests for push messaging. They cover fetching and storing the FCM token at launch,
 * and the services error when Google Play services are absent. They also cover notifications built
 * from incoming messages, routing of new tokens to Cocos2dx preferences and Adjust, and the
 * hand-over of notification ids and deep links from AppActivity to the game. Each test first
 * clears NativeCalls and the push token Adjust keeps, so token checks start from nothing. pref
 * returns null for a missing Cocos2dx key.
 */
package com.calmenex.fcm

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.adjust.sdk.SharedPreferencesManager
import com.google.firebase.messaging.FirebaseMessaging
import com.quaviro.wild.AppActivity
import com.quaviro.wild.GameActivity
import com.quaviro.wild.scenario.Host
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import nativegame.NativeCalls
import org.cocos2dx.lib.Cocos2dxHelper
import org.junit.Assert.assertEquals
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
import services.ServiceHelper

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read fresh on each access, because the service writes the token after the test has started.
     */
    private val adjustToken get() = SharedPreferencesManager.getDefaultInstance(app).pushToken

    private fun pref(key: String) = Cocos2dxHelper.getStringForKey(key, null)
    /**
     * Makes Play services appear installed. The test that skips this call expects the services
     * error dialog instead.
     */
    private fun playServices() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    private fun deliver(intent: Intent) =
        Robolectric.buildService(EleFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    /**
     * Queues a countdown through messaging.f_3.execute and waits up to a minute for it. It then
     * idles the main looper so callbacks posted from that work also run.
     */
    private fun drain(messaging: FirebaseMessaging) {
        val done = CountDownLatch(1)
        messaging.f_3.execute { done.countDown() }
        done.await(1, TimeUnit.MINUTES)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before fun clear() {
        NativeCalls.calls.clear()
        SharedPreferencesManager.getDefaultInstance(app).removePushToken()
    }

    @Test fun launchWithPlayServicesFetchesTokenAndAsksNotificationPermission() {
        playServices()
        ServiceHelper.initialize(app)
        val messaging = FirebaseMessaging.getInstance(ServiceHelper.getDefault())
        // The token comes back once the game is up, as from FCM's server.
        val server = CountDownLatch(1)
        messaging.f_3.execute { server.await(1, TimeUnit.MINUTES) }
        val game = Host.launch()
        server.countDown()
        drain(messaging)
        // The token read back must equal the one saved under FCMToken and the one given to Adjust.
        // The launch must also request POST_NOTIFICATIONS with request code 101.
        val token = messaging.blockingGetToken()
        assertEquals(token, pref("FCMToken"))
        assertEquals(token, adjustToken)
        val request = shadowOf(game).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
    }

    @Test fun launchWithoutPlayServicesSkipsTokenAndShowsServicesError() {
        val game = Host.launch()
        // Without Play services no token is stored anywhere and no permission is requested. A
        // showing alert dialog that mentions Google Play services is expected instead.
        Host.settle()
        assertNull(pref("FCMToken"))
        assertNull(adjustToken)
        assertNull(shadowOf(game).lastRequestedPermission)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).message.contains("Google Play services"))
    }

    @Test fun messagePostsNotificationThatOpensAppActivityAndReplacesTheLast() {
        // A message with a title and body must post notification id 0 on the bingo_default
        // channel, which must be the only channel created. Its tap intent opens AppActivity with
        // the body in remote_msg.
        deliver(Intent().putExtra("gcm.n.title", "Daily bonus").putExtra("gcm.n.body", "Spin now"))
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val posted = manager.getNotification(0)
        assertEquals("Daily bonus", posted.extras.getString("android.title"))
        assertEquals("Spin now", posted.extras.getString("android.text"))
        assertEquals("bingo_default", posted.channelId)
        assertEquals("bingo_default", manager.notificationChannels.single().id)
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(AppActivity::class.java.name, tap.component!!.className)
        assertEquals("Spin now", tap.getStringExtra("remote_msg"))

        // A message with neither title nor body falls back to the title Bingo and empty text. It
        // reuses id 0, so the manager still holds a single notification.
        deliver(Intent().putExtra("level", "4"))
        assertEquals(1, manager.size())
        assertEquals("Bingo", manager.getNotification(0).extras.getString("android.title"))
        assertEquals("", manager.getNotification(0).extras.getString("android.text"))
    }

    @Test fun newTokenIsSavedWhileTheGameExistsAndAlwaysGoesToAdjust() {
        Host.launch()
        // While a GameActivity exists, the token is saved under FCMToken and also given to Adjust.
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"))
        assertEquals("tok-1", pref("FCMToken"))
        assertEquals("tok-1", adjustToken)

        Host.live.single { it.get() is GameActivity }.pause().stop().destroy()
        // After the game is destroyed only Adjust gets tok-2, so FCMToken still holds tok-1.
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-2"))
        assertEquals("tok-1", pref("FCMToken"))
        assertEquals("tok-2", adjustToken)
    }

    @Test fun notificationTappedWhileGameRunsHandsOverIdAndDeepLink() {
        // Opens AppActivity as a task that is not the root, with notification id n7 and a deep
        // link. It must finish at once with no pending tasks, since a game is already running.
        fun open(intent: Intent): AppActivity {
            val controller = Robolectric.buildActivity(AppActivity::class.java, intent.putExtra("BINGO_WILD_NOTIFICATION_ID", "n7")
                .setData(Uri.parse("com.quaviro.wild://bonus?day=2")))
            shadowOf(controller.get()).setIsTaskRoot(false)
            return controller.setup().get().also { assertTrue(it.isFinishing && it.pendingTasks.isEmpty()) }
        }
        Host.launch()
        // With ACTION_MAIN and CATEGORY_LAUNCHER, the id and link that open adds are not saved.
        // The same extras on a plain intent are saved.
        open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertNull(pref("bingo_wild_notification_id"))
        assertNull(pref("adjust_deeplink_data"))
        open(Intent())
        assertEquals("n7", pref("bingo_wild_notification_id"))
        assertEquals("com.quaviro.wild://bonus?day=2", pref("adjust_deeplink_data"))
    }

    @Test fun deepLinkAndNotificationIdRules() {
        fun link(url: String?): String? {
            GameActivity.saveDeepLinkData(Intent().setData(url?.let(Uri::parse)))
            return pref("adjust_deeplink_data")
        }
        // No data saves nothing. The app's own scheme with any host, and https links to the two
        // accepted hosts, are saved. Other hosts, plain http and other schemes leave the previous
        // value in place.
        assertNull(link(null))
        assertEquals("com.quaviro.wild://any.host/x", link("com.quaviro.wild://any.host/x"))
        assertEquals("https://deeplink.example/a", link("https://deeplink.example/a"))
        assertEquals("https://APPLINK.example/b", link("https://APPLINK.example/b"))
        assertEquals("https://APPLINK.example/b", link("https://other.example/c"))
        assertEquals("https://APPLINK.example/b", link("http://deeplink.example/d"))
        assertEquals("https://APPLINK.example/b", link("otherapp://deeplink.example/e"))

        // Only a bundle carrying BINGO_WILD_NOTIFICATION_ID changes the stored id. A null bundle,
        // or one without that key, leaves n1.
        GameActivity.saveNotificationId(Bundle().apply { putString("BINGO_WILD_NOTIFICATION_ID", "n1") })
        GameActivity.saveNotificationId(null)
        GameActivity.saveNotificationId(Bundle().apply { putString("remote_msg", "x") })
        assertEquals("n1", pref("bingo_wild_notification_id"))
    }
}
