/*
 * Turns a PKCE code verifier into its S256 challenge, rejecting a malformed verifier before
 * anything is hashed.
 */
package security;

import com.facebook.FacebookException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * PKCE code challenges (RFC 7636, method S256).
 */
public final class CodeChallenges {
    /**
     * Base64url without padding of the SHA-256 of the verifier. A verifier must be 43 to 128
     * characters of [A-Za-z0-9-._~]; anything else throws FacebookException.
     */
    public static String create(String codeVerifier) {
        // matches must cover the whole string, so a single bad character anywhere, or a length of
        // 42 or 129, fails.
        if (codeVerifier == null || !codeVerifier.matches("[-._~A-Za-z0-9]{43,128}")) {
            throw new FacebookException("Invalid Code Verifier.");
        }
        try {
            // After the check every character is ASCII, so US-ASCII encoding turns each one into
            // exactly one byte.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            // The 32 digest bytes give 43 base64url characters; withoutPadding drops the one
            // trailing '=' the encoder would add.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only turns the checked exception
            // into the SDK's own.
            throw new FacebookException(e.getMessage(), e);
        }
    }
}
