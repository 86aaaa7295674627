// Stand-in for Adjust's signature library (native code, called by the SDK through reflection; without it the SDK does not start): signs a package's parameters with a SHA-256 digest.
package com.adjust.sdk.sig;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class Signer {
    public void onResume() {
    }

    public void sign(Context context, Map<String, String> parameters, Map<String, String> extra, Map<String, String> out) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(new TreeMap<>(parameters).toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        out.put("algorithm", "sha256");
        out.put("signature", hex.toString());
    }
}
