// Stand-in for the SDK's LoginManager (obfuscated u): turns the sign-in screen's result into the current token and profile and tells the callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.g_2;
import com.facebook.l_2;

import callbacks.ManagerCallback;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

public final class u {
    // Publish permissions without a publish/manage prefix.
    public static final Set<String> b = Set.of("ads_management", "create_event", "rsvp_event");
    public static final String d = "com.facebook.login.LoginManager";
    private static u instance;
    public final SharedPreferences a_5 = com.facebook.q_2.a().getSharedPreferences("com.facebook.loginManager", 0);

    public static synchronized u a() {
        if (instance == null) instance = new u();
        return instance;
    }

    // Logs the end of a login; code 1 success, 2 cancel, 3 error.
    public static void b(Activity activity, int code, Map<String, String> extras, FacebookException error,
            boolean expressLogin, m_2 request) {
        p_2 logger = t_2.a.c(activity);
        if (logger == null || request == null) return;
        // This stub leaves extras and expressLogin out of the logged event, while the SDK's login
        // logger records the result extras too.
        Bundle bundle = t_2.b(request.g);
        bundle.putString("2_result", new String[] {"success", "cancel", "error"}[code - 1]);
        if (error != null) bundle.putString("5_error_message", error.getMessage());
        logger.b.a(bundle, p_2.d);
    }

    public boolean c(int resultCode, Intent data, ManagerCallback callback) {
        AccessToken token = resultCode == Activity.RESULT_OK && data != null ? (AccessToken) data.getSerializableExtra("token") : null;
        String error = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("error") : null;
        if (token != null) {
            g_2.f_3.c(token, true);
            // The profile in this stub holds only the token's user id, while the SDK fetches the
            // full profile from the Graph API.
            l_2.f.a(new JSONObject(Map.of("id", token.k)), true);
            a_5.edit().putBoolean("express_login_allowed", true).apply();
            if (callback != null) callback.onSuccess(token);
        } else if (callback != null) {
            if (error == null) callback.onCancel();
            else callback.onError(new FacebookException(error));
        }
        return true;
    }
}
