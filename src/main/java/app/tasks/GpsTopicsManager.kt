package app.tasks

import sessions.SdkInitializer
import java.util.concurrent.atomic.AtomicBoolean

internal object GpsTopicsManager {

    /**
     * Runs once, when the object is first used, and hands the pool factory to
     * SdkInitializer.lazyOf.
     */
    init {
        GpsTopicsManager::class.java.toString()
        SdkInitializer.lazyOf(CachedThreadPoolFactory)
    }

    @JvmField val started = AtomicBoolean(false)
}
