package app.tasks

import java.util.concurrent.atomic.AtomicBoolean

internal object GpsTopicsManager {

    /**
     * Runs once, when the object is first used, and hands the pool factory to lazy.
     */
    init {
        GpsTopicsManager::class.java.toString()
        lazy(CachedThreadPoolFactory)
    }

    @JvmField val started = AtomicBoolean(false)
}
