// Stand-in for the SDK's CallbackManagerImpl (obfuscated j_2): routes an activity result by request code to the callback in a, else to the static one registered on b.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.login.q_2;
import com.facebook.login.r;

import java.util.HashMap;
import java.util.Map;

public class j_2 {
    public static final j_2 b = new j_2();
    public final Map<Integer, q_2> a = new HashMap<>();

    public synchronized void H(int requestCode, r callback) {
        a.put(requestCode, callback);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        q_2 callback = a.get(requestCode);
        if (callback == null) {
            synchronized (b) {
                callback = b.a.get(requestCode);
            }
        }
        return callback != null && callback.a(resultCode, data);
    }
}
