/*
 * Checks the AIHelp plugin through Host commands and by calling AIHelpEventListener directly.
 * AIHelpSupport keeps static listeners, app id, user id and config, which reset() clears. The
 * aihelp.unread property supplies the unread count that the plugin forwards to
 * nativeSetAIHelpUnreadMessageCount, and counts() reads those calls back. Failures surface as
 * error logs under the PluginAIHelp tag.
 */
package com.calmenex.analytis

import android.util.Log
import com.quaviro.wild.scenario.Host
import nativegame.NativeCalls
import net.aihelp.event.EventType
import net.aihelp.init.AIHelpSupport
import net.aihelp.init.HostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AIHelpTest {
    @Before fun reset() {
        NativeCalls.calls.clear()
        AIHelpSupport.listeners.clear()
        AIHelpSupport.appId = null
        AIHelpSupport.userId = null
        System.setProperty("aihelp.unread", "4")
    }

    @After fun unset() {
        System.clearProperty("aihelp.unread")
    }

    private fun counts() = NativeCalls.of("nativeSetAIHelpUnreadMessageCount")
    private fun errors() = ShadowLog.getLogsForTag("PluginAIHelp").filter { it.type == Log.ERROR }.map { it.msg }

    @Test fun gameStartRegistersTheFourListenersAndInitialisesAIHelp() {
        Host.launch()
        // There is one listener per EventType, each carrying the event's ordinal as its eventType.
        assertEquals(listOf(0, 1, 2, 3), EventType.values().map { (AIHelpSupport.listeners[it] as AIHelpEventListener).eventType })
        assertEquals("YOUR_AIHELP_APP_ID", AIHelpSupport.appId)
        assertEquals(listOf<String>(), errors())
    }

    @Test fun updateUserInfoLogsInAndReportsTheUnreadCountOrOnlyUpdatesTheUser() {
        Host.launch()
        Host.call("updateUserInfo {\"userId\":\"u1\",\"userName\":\"Ann\",\"serverId\":\"s2\",\"userTags\":[\"vip\",\"new\"],\"customData\":{\"lv\":3}}")
        val user = AIHelpSupport.userConfig
        // Tags are joined with commas, and customData is kept as JSON text.
        assertEquals(listOf("u1", "Ann", "s2", "vip,new", "{\"lv\":3}"),
            listOf(AIHelpSupport.userId, user.userName, user.serverId, user.userTags, user.customData))
        assertEquals(listOf("4"), counts())
        Host.call("updateUserInfo {\"userName\":\"Bo\"}")
        // Without a userId only the user config changes; the stored id stays and no new count is
        // reported.
        assertEquals(listOf("u1", "Bo"), listOf(AIHelpSupport.userId, AIHelpSupport.userConfig.userName))
        assertEquals(listOf("4"), counts())
    }

    @Test fun languageScreensAndLogout() {
        Host.launch()
        Host.call("setLanguage fr")
        Host.call("updateUserInfo {\"userId\":\"u1\"}")
        val app = shadowOf(getApplication())
        for (show in listOf("showHelpCenter E001", "showFAQs E002", "showCustomerService E003")) Host.call(show)
        // Reversed so the opened screens read in call order; the FAQ call starts no activity.
        val opened = generateSequence { app.nextStartedActivity }.toList().reversed()
        assertEquals(listOf(HostActivity::class.java.name to "E001", HostActivity::class.java.name to "E003"),
            opened.map { it.component!!.className to it.getStringExtra("entranceId") })
        Host.call("cleanUserInfo")
        assertEquals("fr", AIHelpSupport.language)
        assertNull(AIHelpSupport.userId)
        // cleanUserInfo clears the user and reports an unread count of 0 but keeps the language.
        assertEquals(listOf("4", "0"), counts())
    }

    @Test fun eventBranches() {
        AIHelpSupport.userId = "u1"
        AIHelpSupport.registerAsyncEventListener(EventType.MESSAGE_ARRIVAL, AIHelpEventListener(1))
        // A failed initialisation logs its message; a successful one does nothing.
        AIHelpEventListener(0).onAsyncEventReceived("{\"isSuccess\":false,\"message\":\"no app\"}", null)
        AIHelpEventListener(0).onAsyncEventReceived("{\"isSuccess\":true}", null)
        // Only msgCount 2 reaches the game; the other inputs add one empty-data error and one
        // invalid-data error between them.
        for (data in listOf("{\"msgCount\":2}", "{}", "", "[2]")) AIHelpEventListener(1).onAsyncEventReceived(data, null)
        AIHelpEventListener(2).onAsyncEventReceived("{\"code\":0,\"message\":\"bad id\"}", null)
        assertEquals(listOf("2"), counts())
        // A successful login reports the unread count from the property.
        AIHelpEventListener(2).onAsyncEventReceived("{\"code\":1}", null)
        // Type 3 events also report that count.
        AIHelpEventListener(3).onAsyncEventReceived("{}", null)
        assertEquals(listOf("2", "4", "4"), counts())
        assertEquals(listOf("AIHelp initialization failed: no app", "AIHelp event data is empty", "Invalid AIHelp event data",
            "AIHelp login failed: bad id"), errors())
    }
}
