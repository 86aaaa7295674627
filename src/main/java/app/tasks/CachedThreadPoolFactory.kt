/*
 * Creates a new cached thread pool on every invoke and returns it typed as Any.
 */
package app.tasks

import java.util.concurrent.Executors

internal object CachedThreadPoolFactory : () -> Any {
    override fun invoke(): Any {
        return Executors.newCachedThreadPool()
    }
}
