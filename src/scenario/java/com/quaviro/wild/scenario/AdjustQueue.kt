/*
 * Puts a singleton in place of the Adjust SDK's package handler: it records every package in a
 * thread-safe list and prints its key parameters, while the sending hooks do nothing. restart sets
 * it in the factory before the analytics init, so the activity handler Adjust builds calls init
 * here; of then waits on that handler's executor before filtering.
 */
package com.quaviro.wild.scenario

import android.Manifest
import android.content.Context
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.ActivityKind
import com.adjust.sdk.ActivityPackage
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.IActivityHandler
import com.adjust.sdk.IPackageHandler
import com.adjust.sdk.network.IActivityPackageSender
import com.adjust.sdk.scheduler.ThreadExecutor
import com.calmenex.analytis.AnalyticsLocator
import com.quaviro.wild.AppApplication
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

/**
 * Adjust's package queue for a run without network: keeps (and prints) the packages the real SDK builds
 * instead of sending them. Robolectric grants no permissions, so Adjust (it needs INTERNET) starts again.
 */
object AdjustQueue : IPackageHandler {
    /**
     * A CopyOnWriteArrayList, because Adjust's own thread adds packages while the scenario thread
     * reads them.
     */
    val packages = CopyOnWriteArrayList<ActivityPackage>()
    lateinit var handler: IActivityHandler
    /**
     * Only these keys are printed; every other parameter stays in the stored package.
     */
    private val shown = setOf("app_token", "event_token", "revenue", "currency", "callback_params", "push_token")

    /**
     * Keeps the activity handler that of needs; calling of before Adjust has called init throws
     * UninitializedPropertyAccessException.
     */
    override fun init(h: IActivityHandler, c: Context, s: Boolean, p: IActivityPackageSender?) { handler = h }
    override fun addPackage(p: ActivityPackage) {
        packages.add(p)
        println("adjust ${p.activityKind} ${p.parameters.filterKeys { it in shown }}")
    }
    override fun sendFirstPackage() {}
    override fun pauseSending() {}
    override fun resumeSending() {}
    override fun flush() {}
    override fun teardown() {}

    /** Starts Adjust again as the app start does, with this queue. */
    fun restart() {
        // Order matters: stop tears down the old instance and the factory, then this handler is
        // set, then the list is emptied before the init below can add packages.
        stop()
        AdjustFactory.setPackageHandler(this)
        packages.clear()
        shadowOf(getApplication()).grantPermissions(Manifest.permission.INTERNET)
        AnalyticsLocator.getInstance().init(getApplication() as AppApplication)
    }

    fun stop() {
        Adjust.getDefaultInstance().teardown()
        AdjustFactory.teardown(getApplication())
    }

    /** The packages of one kind once Adjust's thread has done what it was given. */
    fun of(kind: ActivityKind): List<ActivityPackage> {
        val done = CountDownLatch(1)
        // The executor field is private in ActivityHandler, so reflection opens it; of depends on
        // that field name.
        val executor = ActivityHandler::class.java.getDeclaredField("executor").apply { isAccessible = true }
        (executor.get(handler) as ThreadExecutor).submit { done.countDown() }
        // The result of await is ignored: after 10 seconds without the countdown, the filter runs
        // on whatever packages have arrived.
        done.await(10, TimeUnit.SECONDS)
        return packages.filter { it.activityKind == kind }
    }
}
