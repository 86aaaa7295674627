/*
 * Turns the billing service's binder into its interface by calling the stub's asInterface through
 * reflection, and stores the result in BillingState.billingService for later purchase queries. A
 * disconnect leaves the stored value unchanged.
 */
package app.analysis.util

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import crashguard.ErrorHandler

class BillingServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val state = BillingState
        val ctx = com.facebook.q_2.a()
        var iface: Any? = null
        // If BillingHelper is flagged as crashing, or the reflective call throws, null is stored
        // and replaces any earlier interface.
        if (!ErrorHandler.isCrashing(BillingHelper::class.java)) {
            try {
                iface = BillingHelper.invokeMethod(
                    ctx,
                    "com.android.vending.billing.IInAppBillingService\$Stub",
                    "asInterface",
                    null,
                    service
                )
            } catch (t: Throwable) {
                ErrorHandler.handleThrowable(BillingHelper::class.java, t)
            }
        }
        state.billingService = iface
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}
