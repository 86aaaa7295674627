/*
 * Built once per login; the permission set, the verifier and the nonce are all fixed at
 * construction.
 */
package com.calmenex.utils;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * What one Facebook login asks for: the permissions plus "openid", a random PKCE code verifier and
 * a nonce.
 */
public final class LoginConfig {
    private static final String VERIFIER_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";

    public final Set<String> permissions;
    public final String codeVerifier;
    /**
     * A fresh random UUID for each login.
     */
    public final String nonce = UUID.randomUUID().toString();

    public LoginConfig(Collection<String> permissions) {
        // Copying into a new set leaves the caller's collection unchanged; if openid is already
        // present, add does nothing.
        Set<String> all = new HashSet<>(permissions);
        all.add("openid");
        this.permissions = Collections.unmodifiableSet(all);
        // 43 to 128 characters, the lengths PKCE allows.
        SecureRandom random = new SecureRandom();
        StringBuilder verifier = new StringBuilder();
        // nextInt(86) gives 0 to 85, so a draw of 0 yields 43 characters and a draw of 85 yields
        // 128.
        for (int i = 43 + random.nextInt(86); i > 0; i--) {
            // Each character is drawn uniformly from the 66 characters in VERIFIER_CHARS.
            verifier.append(VERIFIER_CHARS.charAt(random.nextInt(VERIFIER_CHARS.length())));
        }
        codeVerifier = verifier.toString();
    }
}
