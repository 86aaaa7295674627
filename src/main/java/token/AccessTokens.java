/*
 * Reads the token from the SDK manager's singleton on every call; nothing is cached here.
 */
package token;

import com.facebook.AccessToken;
import com.facebook.g_2;

import java.util.Date;

/**
 * The current Facebook access token, as the SDK's token manager holds it.
 */
public final class AccessTokens {
    public static AccessToken current() {
        return g_2.f_3.c;
    }

    // Active means current and not yet expired.
    public static boolean hasActiveToken() {
        AccessToken token = current();
        // Date.after is strict, so a date equal to the current instant does not count.
        return token != null && token.b.after(new Date());
    }
}
