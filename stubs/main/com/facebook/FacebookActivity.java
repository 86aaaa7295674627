// Stand-in for the Facebook sign-in screen: answers the login request as a person would, signed in or cancelled (system property facebook.login = signed_in (default) or cancel).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.login.b_2;
import com.facebook.login.m_2;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_2 request = getIntent().getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The SDK's FacebookActivity shows a login screen and waits for the person; this stub
        // shows nothing and answers the request at once from onCreate.
        Bundle answer = "cancel".equals(System.getProperty("facebook.login")) ? null : answer(request);
        b_2 handler = new b_2(this);
        try {
            handler.j(request, answer);
            handler.r(request, answer, null);
        } catch (FacebookException e) {
            handler.r(request, null, e);
        }
    }

    // The service's answer for a person who grants every requested permission.
    private static Bundle answer(m_2 request) {
        String user = Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 12);
        Bundle answer = new Bundle();
        answer.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        answer.putString("expires_in", "5184000");
        answer.putString("granted_scopes", TextUtils.join(",", request.c_3));
        answer.putString("signed_request", "sig." + encode("{\"user_id\":\"" + user + "\"}", Base64.NO_WRAP));
        answer.putString("id_token", encode("{}", URL) + "." + encode("{\"sub\":\"" + user + "\",\"nonce\":\"" + request.nonce + "\"}", URL) + ".sig");
        answer.putString("graph_domain", "facebook");
        return answer;
    }

    // The signed request is read as plain Base64, the id token as base64url.
    private static final int URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static String encode(String json, int flags) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), flags);
    }
}
