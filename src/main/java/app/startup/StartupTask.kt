/*
 * Runs one startup step per instance, chosen by the taskId fixed at construction, so each step can
 * be scheduled as its own Runnable. Ids 0, 1 and 2 each make one initialization call using the
 * activity's context or application, and every other id, negatives included, takes the messaging
 * branch. That branch checks Play Services, then initializes ServiceHelper before fetching the
 * FirebaseMessaging instance, because the instance is looked up with ServiceHelper.getDefault().
 */
package app.startup

import android.content.Context

import callbacks.ManagerCallback

import com.quaviro.wild.AppActivity
import com.facebook.q_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging

import social.FacebookHelper

import initialization.InitHelper

import listeners.CompleteListener

import runnables.TaskRunnable

import services.ServiceHelper

class StartupTask(
    @JvmField val activity: AppActivity,
    @JvmField val taskId: Int
) : Runnable {
    override fun run() {
        // Each id runs exactly one branch.
        when (taskId) {
            0 -> {
                q_2.j(activity.applicationContext)
            }
            1 -> {
                InitHelper.init(activity.application, null)
            }
            2 -> {
                val configManager = FacebookHelper.getInstance()
                activity.application
                // The callback is built with the same instance it is then attached to.
                configManager.callback = ManagerCallback(configManager, 4)
            }
            else -> {
                val context: Context = activity
                var shouldInit = true
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                // Any Play Services status other than SUCCESS skips the whole messaging setup.
                if (googleApiAvailability.isGooglePlayServicesAvailable(context.applicationContext) != ConnectionResult.SUCCESS) shouldInit = false

                if (shouldInit) {
                    ServiceHelper.initialize(context.applicationContext)

                    // Locking on the FirebaseMessaging class object serializes this lookup with
                    // any other code that synchronizes on that class.
                    val firebaseMessaging = synchronized(FirebaseMessaging::class.java) {
                        FirebaseMessaging.getInstance(ServiceHelper.getDefault())
                    }
                    // The task is completed on the messaging executor; the listener handles its result
                    val completionSource = TaskCompletionSource<Any?>()
                    // The runnable receives the completion source, so the listener added on the
                    // next line fires only when that work completes the task.
                    firebaseMessaging.f_3.execute(TaskRunnable(7, firebaseMessaging, completionSource))
                    completionSource.task.addOnCompleteListener(CompleteListener(17))
                }
            }
        }
    }
}
