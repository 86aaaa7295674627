/*
 * Exercises the event-cache upload path and network-state reporting against a local collector.
 * Logged events become data_cache rows with a try_times count. The uploader posts them to the URL
 * in the collector.url property and removes each row once it is sent or after repeated failure.
 * Network callbacks and connectivity broadcasts set the state that gates uploads and is reported
 * to the game. Tests poll with until() because uploads finish asynchronously.
 */
package app.sync

import android.content.ContentValues
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import collector.CollectorServer
import com.calmenex.analytis.EventLogger
import com.calmenex.utils.NetworkService
import com.quaviro.wild.scenario.Host
import nativegame.NativeCalls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import com.calmenex.utils.NetworkStateCallback as GameNetworkCallback

// Lazy: the app (and its uploader) is made after setUp points collector.url at the stand-in.
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val collector = CollectorServer(0)
    private val net = ShadowNetwork.newInstance(1)
    /**
     * A getter rather than a stored value, so the lazily created app is not built before setUp
     * sets collector.url.
     */
    private val cm get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))

    @Before fun setUp() {
        NativeCalls.calls.clear()
        // Network states are static, and -1 clears whatever an earlier test left.
        NetworkStatus.networkState = -1
        NetworkService.networkState = -1
        AppContextHolder.deviceInfo = null
        System.setProperty("collector.url", collector.url())
    }

    @After fun tearDown() {
        collector.stop()
        System.clearProperty("collector.url")
    }

    /**
     * Returns one try_times per cached row, ordered by id; an empty list means every row was sent
     * or dropped.
     */
    private fun tries(): List<Int> = AppContextHolder.database.readableDatabase
        .rawQuery("SELECT try_times FROM data_cache ORDER BY id", null)
        .use { c -> List(c.count) { c.moveToNext(); c.getInt(0) } }

    /**
     * Gives asynchronous work up to 30 settle rounds, then fails if the condition still does not
     * hold.
     */
    private fun until(done: () -> Boolean) {
        repeat(30) { if (done()) return; Host.settle() }
        assertTrue(done())
    }

    /** The event log is set up once the start task has collected the device info. */
    private fun started() {
        // Touching the lazy application creates it, and with it the start work that fills
        // deviceInfo.
        RuntimeEnvironment.getApplication()
        until { AppContextHolder.deviceInfo != null }
    }

    private fun connectivity(type: Int?) {
        // A null type leaves no active network; the broadcast is then delivered by draining the
        // main looper.
        cm.setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun esLogEventRowsReachTheCollectorAndAreDeleted() {
        Host.launch()
        until { AppContextHolder.deviceInfo != null }
        connectivity(ConnectivityManager.TYPE_WIFI)
        Host.call("esLogEvent level_up {\"level\":3}")
        Host.call("esLogEvent coins {\"n\":5}")
        until { tries().isEmpty() }
        for (event in listOf("level_up", "coins")) {
            // Each event reaches the collector exactly once.
            assertEquals(1, collector.rows.count { "\"event\":\"$event\"" in it })
        }
    }

    @Test fun connectivityChangesReachTheGame() {
        Host.launch()
        val callback = cm.networkCallbacks.filterIsInstance<GameNetworkCallback>().single()
        // Reset after launch so the check sees only what onAvailable sets.
        NetworkService.networkState = -1
        callback.onAvailable(net)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, NetworkService.networkState)
        // onAvailable updates the state but sends nothing to the game.
        assertTrue(NativeCalls.calls.none { it.startsWith("nativeOnNetwork") })
        connectivity(null)
        connectivity(ConnectivityManager.TYPE_WIFI)
        // The second wifi broadcast repeats the same state and produces no second ON call.
        connectivity(ConnectivityManager.TYPE_WIFI)
        callback.onLost(net)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("nativeOnNetworkOFF", "nativeOnNetworkON 1", "nativeOnNetworkOFF"),
            NativeCalls.calls.filter { it.startsWith("nativeOnNetwork") })
    }

    @Test fun initNetworkAnswersFromTheActiveNetwork() {
        Host.launch()
        // Before any connectivity broadcast the answer is 2; it is then 1 with wifi and 0 with no
        // network.
        assertEquals(2, Host.call("initNetwork demo 1"))
        connectivity(ConnectivityManager.TYPE_WIFI)
        assertEquals(1, Host.call("initNetwork demo 1"))
        connectivity(null)
        assertEquals(0, Host.call("initNetwork demo 1"))
    }

    @Test fun uploaderSendsFiveAtATimeAndEachRowOnce() {
        started()
        // Set before logging so the uploader treats the device as online.
        NetworkStatus.networkState = 1
        repeat(7) { EventLogger.logEvent(hashMapOf(), "e$it") }
        val uploader = AppContextHolder.uploader
        uploader.uploadPending()
        // Only five of the seven rows are in flight at once; the other two go after those finish.
        assertEquals(5, uploader.inFlightCount)
        until { tries().isEmpty() }
        assertEquals(7, collector.rows.size)
        assertEquals(0, uploader.inFlightCount)
    }

    @Test fun failedUploadsAreRetriedAndTheSixthAttemptDropsTheRow() {
        started()
        collector.stop()
        NetworkStatus.networkState = 2
        val db = AppContextHolder.database.writableDatabase
        // These rows are already at 3 and 5 tries; with the collector stopped, retries run out and
        // both are removed.
        for (t in listOf(3, 5)) db.insert("data_cache", null, ContentValues().apply { put("data", "{}"); put("try_times", t) })
        AppContextHolder.uploader.uploadPending()
        until { tries().isEmpty() }
        MockWebServer().use { server ->
            repeat(6) { server.enqueue(MockResponse().setBody("{\"code\":1}")) }
            System.setProperty("collector.url", server.url("/").toString())
            db.insert("data_cache", null, ContentValues().apply { put("data", "{}"); put("try_times", 0) })
            // A new CacheUploader is built after the property changes so it posts to the new
            // server.
            CacheUploader().uploadPending()
            until { tries().isEmpty() }
            assertEquals(6, server.requestCount)
        }
    }

    @Test fun uploadsWaitWhileOfflineAndGoWhenTheNetworkReturns() {
        started()
        // This is the app.sync callback, not the aliased game callback used above.
        val callback = cm.networkCallbacks.filterIsInstance<NetworkStateCallback>().single()
        callback.onLost(net)
        EventLogger.logEvent(hashMapOf(), "offline")
        Host.settle()
        // While offline the row stays at zero tries, so no attempt was made.
        assertEquals(listOf(0), tries())
        callback.onAvailable(net)
        // onAvailable alone restarts the upload, with no further logEvent needed.
        until { tries().isEmpty() }
        assertEquals(1, collector.rows.size)
    }
}
