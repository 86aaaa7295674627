/*
 * A singleton holding the feature flag and an initialisation counter; enable runs SdkTask 7
 * directly on the calling thread.
 */
package features

import app.analysis.util.SdkTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Suggested events from the on-device model: enable runs task 7, which sets enabled and
 * initialises once.
 */
object ModelFeature {
    val enabled = AtomicBoolean(false)

    var initializations = 0
        private set

    fun enable() {
        SdkTask(7).run()
    }

    fun initialize() {
        initializations++
    }
}
