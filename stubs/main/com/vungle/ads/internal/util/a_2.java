// Stand-in for an outlined Android call (obfuscated a_2): builds a notification channel named after its id.
package com.vungle.ads.internal.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public class a_2 {
    public static NotificationChannel v(String id) {
        return new NotificationChannel(id, id, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
