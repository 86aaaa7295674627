// Stand-in for Firebase Cloud Messaging's client: hands out this install's registration token on its task executor.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import services.ServiceHelper;

public final class FirebaseMessaging {
    static FirebaseMessaging instance;
    public final Executor f_3 = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Firebase-Messaging-Task");
        t.setDaemon(true);
        return t;
    });
    final Context context;

    FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(ServiceHelper app) {
        if (instance == null) instance = new FirebaseMessaging(app.context);
        return instance;
    }

    // Made once and kept in the app's storage, as FCM keeps a token until it is refreshed.
    public synchronized String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // Made on the device as 32 hex digits, unlike FCM, whose tokens come from its servers.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
