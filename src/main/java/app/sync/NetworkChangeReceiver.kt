/*
 * Handles the connectivity broadcast by mapping the active network onto NetworkStatus.networkState
 * (0 none, 1 Wi-Fi, Ethernet or other, 2 mobile). After a change it posts UploadTrigger(0) to
 * AppContextHolder.handler, but only if a state had already been set before this broadcast.
 */
package app.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import logging.Log2

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            Log2.debug("checkNetworkState")
            val connectivityManager = AppContextHolder.lock.context()
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            // -1 means the state has not been determined yet
            val wasInitialized = NetworkStatus.networkState != -1
            Log2.debug("network state = ${NetworkStatus.networkState}")
            // Without a connectivity manager the state becomes 0 and no trigger is posted, even
            // when a state was set before.
            if (connectivityManager == null) {
                NetworkStatus.networkState = 0
            } else {
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork != null && activeNetwork.isAvailable) {
                    // 0: none, 1: wifi or other, 2: mobile
                    when (activeNetwork.type) {
                        ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET -> {
                            NetworkStatus.networkState = 1
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            NetworkStatus.networkState = 2
                        }
                        else -> {
                            // Any network type not listed counts as 1, the same as Wi-Fi.
                            NetworkStatus.networkState = 1
                        }
                    }
                    if (wasInitialized) {
                        AppContextHolder.handler.post(UploadTrigger(0))
                    }
                } else {
                    // An active network that is missing or unavailable sets 0 and, after
                    // initialization, still posts a trigger so the uploader re-reads the state.
                    NetworkStatus.networkState = 0
                    if (wasInitialized) {
                        AppContextHolder.handler.post(UploadTrigger(0))
                    }
                }
                Log2.debug("after network state = ${NetworkStatus.networkState}")
            }
            Log2.debug("网络状态发生变化")
        }
    }

}
