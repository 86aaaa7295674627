/*
 * Network callback that keeps NetworkStatus.networkState current: onAvailable stores 2 for metered
 * and 1 for unmetered, and onLost stores 0. Each posts UploadTrigger(0) only when a state had been
 * set before the call.
 */
package app.sync

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import logging.Log2

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // -1 means the state has not been determined yet
        val wasInitialized = NetworkStatus.networkState != -1
        // Below API 24 the state is left unchanged here, so it can remain -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 2: metered, 1: unmetered
            NetworkStatus.networkState =
                if (NetworkStatus.connectivityManager!!.isActiveNetworkMetered) {
                    2
                } else {
                    1
                }
        }
        if (wasInitialized) {
            AppContextHolder.handler.post(UploadTrigger(0))
        }
        Log2.debug("networkState = ${NetworkStatus.networkState}")
        Log2.debug("注册，网络可用")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        val wasInitialized = NetworkStatus.networkState != -1
        NetworkStatus.networkState = 0
        if (wasInitialized) {
            AppContextHolder.handler.post(UploadTrigger(0))
        }
        Log2.debug("注册，网络不可用")
    }
}
