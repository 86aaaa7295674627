/*
 * Robolectric tests for CustomInstallReceiver. They cover how a referrer string is parsed into
 * parameters, and how an INSTALL_REFERRER broadcast decodes, trims and stores the referrer in the
 * calmenex_game_preference file. They also cover how loadReferrer fills the in-memory copy. The
 * referrer field is shared static state, so it is reset to null before each test.
 */
package com.calmenex.analytis

import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReferrerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("calmenex_game_preference", Context.MODE_PRIVATE)

    @Before
    fun reset() {
        CustomInstallReceiver.referrer = null
    }

    /**
     * Builds the install-referrer broadcast, leaving the extra out when referrer is null, and
     * hands it straight to a new receiver.
     */
    private fun receive(referrer: String?) = CustomInstallReceiver().onReceive(app,
        Intent("com.android.vending.INSTALL_REFERRER").apply { if (referrer != null) putExtra("referrer", referrer) })

    @Test
    fun parseSplitsOnAmpersandsThenTheFirstEquals() {
        // The string is split on & and then on the first =, so b=x=y keeps x=y as its value and a
        // piece with no =, such as c, is dropped. A later duplicate key wins, and an empty key is
        // kept.
        assertEquals(mapOf("a" to "1", "b" to "x=y"), CustomInstallReceiver.parseReferrer("a=1&b=x=y&c"))
        assertEquals(mapOf("a" to "2", "" to "3"), CustomInstallReceiver.parseReferrer("a=1&a=2&=3"))
        assertEquals(emptyMap<Any, Any>(), CustomInstallReceiver.parseReferrer(null))
        assertEquals(emptyMap<Any, Any>(), CustomInstallReceiver.parseReferrer(""))
    }

    @Test
    fun receiverDecodesOnlyReferrersWithoutAmpersandAndTrims() {
        // Without a raw & the value is trimmed and URL-decoded once. %3D and %26 become = and &,
        // and %2520 becomes %20, which the parsed params keep as is.
        receive(" utm_source%3Dgg%26k%3Da%2520b ")
        assertEquals("utm_source=gg&k=a%20b", CustomInstallReceiver.referrer)
        assertEquals(mapOf("utm_source" to "gg", "k" to "a%20b"), CustomInstallReceiver.referrerParams)
        // A referrer that already contains & is stored trimmed but not decoded.
        receive(" utm_source=a%20b&k=1 ")
        assertEquals("utm_source=a%20b&k=1", prefs.getString("calmenex_referrer", null))
        assertEquals("a%20b", CustomInstallReceiver.referrerParams["utm_source"])
    }

    @Test
    fun missingReferrerClearsTheStoredOneAndLoadingHappensOncePerProcess() {
        receive("utm_source=x")
        // A broadcast with no referrer extra removes the stored value.
        receive(null)
        assertEquals(false, prefs.contains("calmenex_referrer"))
        prefs.edit().putString("calmenex_referrer", "utm_source=late").commit()
        // Since referrer is already non-null after the broadcasts, this load ignores the stored
        // value and leaves the empty string. Only after referrer is reset to null does
        // loadReferrer read the preference.
        CustomInstallReceiver.loadReferrer(app)
        assertEquals("", CustomInstallReceiver.referrer)
        CustomInstallReceiver.referrer = null
        CustomInstallReceiver.loadReferrer(app)
        assertEquals(mapOf("utm_source" to "late"), CustomInstallReceiver.referrerParams)
    }
}
