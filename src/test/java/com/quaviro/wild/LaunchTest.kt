/*
 * Robolectric tests of app start-up. They cover the context holder, Cocos2dx preferences, the
 * ready flag and Adjust config, the startup AppActivity that passes launch data to the game, and
 * billing surviving a second game instance.
 */
package com.quaviro.wild

import android.content.Intent
import android.net.Uri
import app.billing2.startBilling
import app.sync.AppContextHolder
import com.calmenex.analytis.AnalyticsLocator
import com.calmenex.analytis.PluginAdjustImpl
import com.quaviro.wild.scenario.Host
import common.ContextHolder
import flavor.BillingHolder
import org.cocos2dx.lib.Cocos2dxHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun appStartSetsUpContextPrefsEventLogAndAdjust() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ContextHolder.getContext())
        // setStringForKey must write through to the Cocos2dxPrefsFile shared preferences.
        Cocos2dxHelper.setStringForKey("k", "v")
        assertEquals("v", app.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("k", null))
        // Start-up does not finish within the test's first step, so the host is settled up to 50
        // times until AppContextHolder reports ready.
        repeat(50) { if (!AppContextHolder.ready) Host.settle() }
        assertTrue(AppContextHolder.ready)
        assertEquals("purch0", (AnalyticsLocator.getInstance() as PluginAdjustImpl).config["Adjust_purchase"])
    }

    @Test
    fun startupQueueOpensTheGameWithTheLaunchDataAndHandsOverLaterIntents() {
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse("com.quaviro.wild://open?level=3"))
            .putExtra("BINGO_WILD_NOTIFICATION_ID", "n7")
        val pm = RuntimeEnvironment.getApplication().packageManager
        // Both the app scheme and https deep links must resolve to AppActivity.
        for (link in listOf("com.quaviro.wild://open?level=9", "https://deeplink.example/x")) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            assertEquals(AppActivity::class.java.name, pm.resolveActivity(view, 0)?.activityInfo?.name)
        }
        // The first AppActivity gets a deep link and id n7, then a launcher intent and a view
        // intent with id n8. It is placed alone in Host.live so that settling drives only it.
        val first = Robolectric.buildActivity(AppActivity::class.java, launch).setup()
        first.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        first.newIntent(Intent(Intent.ACTION_VIEW).putExtra("BINGO_WILD_NOTIFICATION_ID", "n8"))
        Host.live.clear()
        Host.live.add(first)
        Host.settle()

        // It must finish after opening exactly one GameActivity. The saved deep link is the launch
        // one, while the saved notification id is the later n8.
        assertTrue(first.get().isFinishing)
        assertEquals(1, Host.live.count { it.get() is GameActivity })
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0)
        assertEquals("com.quaviro.wild://open?level=3", prefs.getString("adjust_deeplink_data", null))
        assertEquals("n8", prefs.getString("bingo_wild_notification_id", null))
    }

    @Test
    fun aSecondGameInstanceLeavesTheRootsBillingInPlace() {
        // startBilling fills the holder. A GameActivity that is not the task root and runs through
        // its whole lifecycle must leave billingClient and billingStore set.
        startBilling()
        val holder = BillingHolder.getInstance()
        val second = Robolectric.buildActivity(GameActivity::class.java)
        shadowOf(second.get()).setIsTaskRoot(false)
        second.setup().pause().stop().destroy()
        assertNotNull(holder.billingClient)
        assertNotNull(holder.billingStore)
    }
}
