// Stand-in for an outlined back-gesture call in Play services: registers the callback with default priority (API 33+).
package com.google.android.gms.internal.ads;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class d {

    public static void i(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
