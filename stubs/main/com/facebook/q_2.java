// Stand-in for FacebookSdk (obfuscated q_2): the context and app id it was started with, and the dialog service that game requests and shares go to (kept in sent).
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class q_2 {
    public static final AtomicBoolean a_5 = new AtomicBoolean();
    public static final List<Bundle> sent = new ArrayList<>();
    private static Context context;

    public static void j(Context c) {
        context = c.getApplicationContext();
        a_5.set(true);
    }

    public static Context a() {
        if (context == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return context;
    }

    // The app id is the facebook_app_id string resource.
    public static String b() {
        Context c = a();
        // The SDK takes the app id from the com.facebook.sdk.ApplicationId manifest meta-data,
        // while this stub looks up the string resource on each call.
        int id = c.getResources().getIdentifier("facebook_app_id", "string", c.getPackageName());
        return id == 0 ? null : c.getString(id);
    }

    // Sends a game request or share and answers its request id; like the Graph API it refuses one without a message.
    public static synchronized String c(Bundle content) {
        if (TextUtils.isEmpty(content.getString("message"))) {
            String message = "(#100) Param message must be non-empty";
            throw new FacebookServiceException(new o(100, "OAuthException", message), message);
        }
        sent.add(content);
        return Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 12);
    }
}
