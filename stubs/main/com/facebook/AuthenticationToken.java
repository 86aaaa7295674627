// Stand-in for the SDK's AuthenticationToken: accepts an OpenID id token (header.payload.signature) only if its nonce is the expected one.
package com.facebook;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class AuthenticationToken {
    public AuthenticationToken(String token, String expectedNonce) {
        // Only the nonce is checked; the SDK also verifies the header, claims and signature.
        String[] parts = token.split("\\.");
        if (parts.length != 3) throw new IllegalArgumentException("Invalid IdToken string");
        String nonce;
        try {
            nonce = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)).optString("nonce");
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid IdToken string", e);
        }
        if (!nonce.equals(expectedNonce)) throw new IllegalArgumentException("Invalid nonce");
    }
}
