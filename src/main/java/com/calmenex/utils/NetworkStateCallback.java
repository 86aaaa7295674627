/*
 * Connectivity callback that keeps NetworkService.networkState current. On loss the state is set
 * to 0; on availability it becomes 2 for a metered active network or 1 otherwise, but only on
 * Android N and later. NetworkService.notifyNetworkChanged is called only when the previous state
 * was not -1, so the first callback after -1 updates the state silently.
 */
package com.calmenex.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.Log;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkService service;

    public NetworkStateCallback(NetworkService service)   {
        super();
        this.service = service;
    }

    @Override
    public final void onAvailable(Network network) {
        int lastState = NetworkService.networkState;
        boolean prevKnownConnected = lastState != -1;
        // Below Android N the state is left as it was, although a change notice may still be sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkService.networkState =
                    ((ConnectivityManager) service.resource).isActiveNetworkMetered() ?
                    2 :
                    1;
        }

        if (prevKnownConnected) NetworkService.notifyNetworkChanged();

        Log.d("NetworkService", "networkState = " + NetworkService.networkState);
        Log.d("NetworkService", "注册，网络可用");
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        int lastState = NetworkService.networkState;
        boolean alreadyKnownConnected = lastState != -1;
        // Set before notifying so listeners read the new value 0.
        NetworkService.networkState = 0;

        if (alreadyKnownConnected) NetworkService.notifyNetworkChanged();

        Log.d("NetworkService", "注册，网络不可用");
    }
}
