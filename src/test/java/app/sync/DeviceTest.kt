/*
 * Drives the app through Host commands and checks what it produces: device facts, the ad-id
 * handoff to the game, install-referrer handling, sharing intents and duid persistence. Each test
 * starts from reset(), which clears the static caches that the app and NativeCalls keep between
 * tests. Host.launch() starts the app, and Host.call sends a command name followed by its
 * arguments. Results come back as return values, as JSON from getMetaInfo, or as recorded native
 * calls.
 */
package app.sync

import adid.AdIdCache
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.telephony.TelephonyManager
import app.analysis.task.TaskRunnable
import app.analysis.util.AnalyticsUtils
import com.calmenex.analytis.CustomInstallReceiver
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.quaviro.wild.scenario.Host
import nativegame.NativeCalls
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/**
 * An extra receiver for the install-referrer action; it records each referrer extra so the test
 * can see that the broadcast still reaches other receivers.
 */
class OtherReferrerReceiver : android.content.BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        received += intent.getStringExtra("referrer")
    }

    companion object {
        /**
         * Kept in the companion because each broadcast may get a fresh receiver instance; reset()
         * empties it.
         */
        val received = mutableListOf<String?>()
    }
}

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val referrerAction = "com.android.vending.INSTALL_REFERRER"

    /**
     * These fields are static and would otherwise carry values over from an earlier test.
     */
    @Before
    fun reset() {
        NativeCalls.calls.clear()
        AdIdCache.adsId = null
        AdIdCache.widevineId = null
        AdIdCache.oaid = null
        AdIdCache.ready = false
        CustomInstallReceiver.referrer = null
        OtherReferrerReceiver.received.clear()
    }

    /**
     * Registers a package under the Play services name so the ad-id path treats it as installed;
     * without it, ads_id is sent with an empty value.
     */
    private fun installPlayServices() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })

    private fun adId() = AdvertisingIdClient.getAdvertisingIdInfo(app).id

    /**
     * Parses a fresh snapshot on each call, so values set after launch, such as the AdIdCache
     * fields, show up.
     */
    private fun meta() = JSONObject(Host.call("getMetaInfo") as String)

    @Test
    fun getMetaInfoAssemblesDeviceAndAppFacts() {
        Settings.Secure.putString(app.contentResolver, "android_id", "a1b2")
        Settings.Secure.putString(app.contentResolver, "advertising_id", "fire-7")
        Host.launch()
        // These are set after launch and are still reported, so getMetaInfo reads AdIdCache at
        // call time.
        AdIdCache.widevineId = "wv9"
        AdIdCache.oaid = "oa3"
        // The SIM country is blank while the network country is fr, and sysinfo reports the
        // network value.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply { setSimCountryIso(""); setNetworkCountryIso("fr") }
        val meta = meta()
        // The expected imei is the name-based UUID of the MD5 text of the android id plus the
        // build fingerprint; it is used while no ad id has been fetched.
        val imei = UUID.nameUUIDFromBytes(AnalyticsUtils.md5("a1b2" + DeviceInfo.getBuildFingerprint()).toByteArray())
        assertEquals("a1b2", meta["android"])
        assertEquals(imei.toString(), meta["imei"])
        assertEquals(DeviceInfo.getDuid(), meta["duid"])
        assertEquals("android", meta["model"])
        assertEquals("Bingo Wild", meta["appname"])
        assertEquals("com.quaviro.wild", meta["packagename"])
        // No ad id is cached here, so the field is an empty string rather than missing.
        assertEquals("", meta["ads_id"])
        assertEquals("wv9", meta["drmId"])
        assertEquals("oa3", meta["oaid"])
        // fire_adid comes from the advertising_id secure setting put above.
        assertEquals("fire-7", meta["fire_adid"])
        assertEquals("Google Play", meta["market"])
        assertEquals(Build.MODEL, meta.getJSONObject("sysinfo")["MODEL"])
        assertEquals("fr", meta.getJSONObject("sysinfo")["NetworkCountryIso"])
        assertEquals("US", Host.call("getDefaultCountry"))
    }

    /**
     * Starts preparation, then allows up to ten settle rounds before requiring the ready flag.
     */
    private fun prepareAdsId() {
        Host.call("prepareAdsID")
        repeat(10) { if (Host.call("isAdsIDReady") != true) Host.settle() }
        assertEquals(true, Host.call("isAdsIDReady"))
    }

    @Test
    fun prepareAdsIdHandsTheIdsToTheGameThenIsReady() {
        Host.launch()
        assertEquals(false, Host.call("isAdsIDReady"))
        prepareAdsId()
        // Without Play services only ads_id is sent, with an empty value; the text after the key
        // is the value.
        assertEquals(listOf("ads_id "), NativeCalls.of("nativeSetStringForKey"))

        // Clearing the ready flag and the recorded calls lets a second preparation run and be
        // observed on its own.
        AdIdCache.ready = false
        NativeCalls.calls.clear()
        installPlayServices()
        prepareAdsId()
        val id = adId()
        assertEquals(listOf("ads_id $id", "imei $id"), NativeCalls.of("nativeSetStringForKey"))
        // Once an ad id is known, it also replaces the derived imei in the metadata.
        assertEquals(id, meta()["imei"])
        assertEquals(id, meta()["ads_id"])
    }

    @Test
    fun launchTaskCollectsDeviceInfoThenTellsItsListener() {
        Host.launch()
        val listener = AppContextHolder.deviceInfoListener
        var told: Map<*, *>? = null
        // Captures the map when the listener fires; deviceInfo is cleared first, so the map must
        // be collected by this run.
        AppContextHolder.deviceInfoListener = AppContextHolder.Listener { told = AppContextHolder.deviceInfo }
        AppContextHolder.deviceInfo = null
        try {
            TaskRunnable(app, 28).run()
        } finally {
            // The original listener is restored even if the task throws, so later tests see the
            // app's own wiring.
            AppContextHolder.deviceInfoListener = listener
        }
        val info = told!!
        assertEquals("com.quaviro.wild", info["packagename"])
        assertEquals(DeviceInfo.getDuid(), info["duid"])
        // No Play services are installed here, so the map carries no gps_adid value.
        assertEquals(null, info["gps_adid"])
        assertEquals(Build.MODEL, (info["sysinfo"] as Map<*, *>)["MODEL"])
    }

    @Test
    fun referrerBroadcastIsChainedStoredAndReadBack() {
        Host.launch()
        val other = android.content.ComponentName(app, OtherReferrerReceiver::class.java)
        shadowOf(app.packageManager).addReceiverIfNotPresent(other)
        // Gives the extra receiver a filter for the referrer action so the implicit broadcast
        // resolves to it.
        shadowOf(app.packageManager).addIntentFilterForReceiver(other, android.content.IntentFilter(referrerAction))
        // The referrer arrives URL-encoded; getReferrer must return it decoded, while the extra
        // receiver gets the raw text.
        val raw = "utm_source%3Dfacebook%26utm_campaign%3Dspring"
        app.sendBroadcast(Intent(referrerAction).putExtra("referrer", raw))
        // Broadcasts are delivered on the main looper, so the looper is drained before checking.
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(raw), OtherReferrerReceiver.received)
        // With the in-memory referrer cleared, getSource and getReferrer must answer from what was
        // stored when the broadcast arrived.
        CustomInstallReceiver.referrer = null
        assertEquals("facebook", Host.call("getSource"))
        assertEquals("utm_source=facebook&utm_campaign=spring", Host.call("getReferrer"))
    }

    @Test
    fun sharingClipboardAndOrientationCalls() {
        val activity = Host.launch()
        // Everything after the command name, spaces included, becomes the clipboard text.
        Host.call("copyTextToClipboard hello there")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello there", clipboard.primaryClip!!.getItemAt(0).text)

        Host.call("shareText hi")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Bingo Wild", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        assertEquals("hi", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The arguments split into the address, a one-word subject, and the rest as the body.
        Host.call("sendEmail a@b.c Hello Body text")
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("a@b.c"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT))

        // Makes Robolectric reject intents that no activity resolves, which drives the toast
        // fallbacks below.
        shadowOf(app).checkActivities(true)
        Host.call("sendSMS hi")
        assertEquals("There is no message app.", ShadowToast.getTextOfLatestToast())
        Host.call("shareText hi")
        assertEquals("There is no app to share.", ShadowToast.getTextOfLatestToast())

        // Values 1 and 3 both map to sensor landscape, and 2 maps to sensor portrait.
        Host.call("setOrientation 1")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        Host.call("setOrientation 3")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        Host.call("setOrientation 2")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        assertEquals(false, Host.call("isHuaweiLoginAvailable"))
    }

    /**
     * Holds the DeviceInfo monitor for the whole sequence of store changes and getDuid calls.
     */
    @Test
    fun getDuidReadsPreferencesThenFileThenGeneratesAndSaves() = synchronized(DeviceInfo) {
        AppContextHolder.init(app)
        val prefs = app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
        val file = app.getFileStreamPath("elestormid")
        prefs.edit().putString("elestormid", "from-prefs").commit()
        // Preferences are read first.
        assertEquals("from-prefs", DeviceInfo.getDuid())

        file.writeText("from-file")
        prefs.edit().remove("elestormid").commit()
        assertEquals("from-file", DeviceInfo.getDuid())
        // A value read from the file is returned but not copied back into preferences.
        assertFalse(prefs.contains("elestormid"))

        file.delete()
        // With both stores empty, the duid is the name-based UUID of the android id plus the MD5
        // of the build fingerprint, the reverse grouping of the imei derivation. It is written to
        // both stores.
        val generated = UUID.nameUUIDFromBytes(
            (DeviceInfo.getAndroidId() + AnalyticsUtils.md5(DeviceInfo.getBuildFingerprint())).toByteArray()).toString()
        assertEquals(generated, DeviceInfo.getDuid())
        assertEquals(generated, prefs.getString("elestormid", null))
        assertEquals(generated, file.readText())
        prefs.edit().putInt("elestormid", 42).commit()
        // A non-string value under the key is returned as its text, here 42 as "42".
        assertEquals("42", DeviceInfo.getDuid())
    }
}
