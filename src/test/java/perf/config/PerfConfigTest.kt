/*
 * Runs under Robolectric and checks three parts of the Performance config: the Remote Config keys
 * the flag classes report, how SharedPrefsCache writes values, and that RemoteConfigListener
 * passes both callback outcomes to its manager. Expected keys are built from each class's simple
 * name, so renaming a flag class changes the key the test demands.
 */
package perf.config

import com.google.firebase.perf.config.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PerfConfigTest {

    @Test
    fun flagsCarryTheirRemoteConfigKeys() {
        for (flag in listOf(NetworkEventCountForegroundConfig(), NetworkRequestSamplingRateConfig(), SdkDisabledVersionsConfig(),
            SdkEnabledConfig(), TimeLimitSecConfig(), TraceEventCountBackgroundConfig(), TraceEventCountForegroundConfig(),
            TraceSamplingRateConfig(), SessionSamplingRateConfig(), SessionsMaxDurationMinutesConfig())) {
            // For example, TraceSamplingRateConfig must give
            // com.google.firebase.perf.TraceSamplingRate from f().
            assertEquals("com.google.firebase.perf." + flag.javaClass.simpleName.removeSuffix("Config"), flag.f())
        }
        val sessions = mapOf(SessionSamplingRateConfig() to "sessions_sampling_percentage",
            SessionsMaxDurationMinutesConfig() to "sessions_max_length_minutes",
            SessionsCpuCaptureFrequencyBackgroundConfig() to "sessions_cpu_capture_frequency_bg_ms",
            SessionsCpuCaptureFrequencyForegroundConfig() to "sessions_cpu_capture_frequency_fg_ms",
            SessionsMemoryCaptureFrequencyBackgroundConfig() to "sessions_memory_capture_frequency_bg_ms",
            SessionsMemoryCaptureFrequencyForegroundConfig() to "sessions_memory_capture_frequency_fg_ms")
        for ((flag, key) in sessions) assertEquals(key, flag.h())
        // mapOf keeps insertion order, so drop(2) skips the two sessions flags checked above and
        // leaves the four capture-frequency ones; SessionsCpuCaptureFrequencyForegroundConfig, for
        // example, must give com.google.firebase.perf.SessionsCpuCaptureFrequencyForegroundMs.
        for (flag in sessions.keys.drop(2)) assertEquals("com.google.firebase.perf." + flag.javaClass.simpleName.replace("Config", "Ms"), flag.f())
    }

    @Test
    fun sharedPrefsCacheLoadsLazilyThenStoresDoubleBitsAndRemovesNulls() {
        val cache = SharedPrefsCache(Executors.newSingleThreadExecutor())
        s1.f.initializeApp(RuntimeEnvironment.getApplication())
        cache.putLong(1, "load")
        // An empty task on a single-thread executor runs only after every task queued before it,
        // so get() waits until anything the first put queued has run.
        cache.executor.submit {}.get()
        cache.putDouble("d", 1.0)
        cache.putString("s", "x")
        cache.putString("s", null)
        cache.putLong(7, "l")
        cache.putBoolean("b", true)
        val prefs = cache.prefs
        // 1.0 as an IEEE 754 double has exponent bits 0x3FF and a zero mantissa, which gives this
        // long.
        assertEquals(0x3FF0000000000000L, prefs.getLong("d", 0))
        // A null string removes the key instead of storing anything.
        assertFalse(prefs.contains("s"))
        assertEquals(7L, prefs.getLong("l", 0))
        assertEquals(true, prefs.getBoolean("b", false))
    }

    @Test
    fun remoteConfigListenerForwardsBothOutcomes() {
        val manager = RemoteConfigManager()
        val failure = Exception("offline")
        RemoteConfigListener(manager).onSuccess(true)
        RemoteConfigListener(manager).onFailure(failure)
        assertEquals(listOf(true, failure), manager.received)
    }
}
