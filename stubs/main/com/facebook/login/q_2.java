// Stand-in for the SDK's login callback entry (obfuscated q_2): hands a login activity result to the login manager with the game's callback.
package com.facebook.login;

import android.content.Intent;

import callbacks.ManagerCallback;

public class q_2 {
    private final u manager;
    private final ManagerCallback callback;

    public q_2(u manager, ManagerCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public boolean a(int resultCode, Intent data) {
        return manager.c(resultCode, data, callback);
    }
}
