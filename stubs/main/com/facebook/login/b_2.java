// Stand-in for the SDK's web login method handler (obfuscated b_2): checks the sign-in answer, turns it into a token and ends the sign-in screen with the result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookServiceException;
import com.facebook.o;

import common.OneDimensionalWriter;

public class b_2 {
    private final Activity owner;

    public b_2(Activity owner) {
        this.owner = owner;
    }

    // An answer carrying an error is refused as the service's error.
    public void j(m_2 request, Bundle values) {
        String error = values == null ? null : values.getString("error");
        if (error != null) {
            throw new FacebookServiceException(new o(values.getInt("error_code"), error, values.getString("error_message")), error);
        }
    }

    public void r(m_2 request, Bundle values, FacebookException error) {
        AccessToken token = null;
        if (values != null) {
            token = OneDimensionalWriter.createTokenFromAuth(request.c_3, values, AccessTokenSource.WEB_VIEW, request.applicationId);
            OneDimensionalWriter.createIdToken(values, request.nonce);
        }
        c(token, error == null ? null : error.getMessage());
    }

    // Neither token nor error: the person cancelled.
    void c(AccessToken token, String error) {
        owner.setResult(token == null && error == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra("token", token).putExtra("error", error));
        owner.finish();
    }
}
