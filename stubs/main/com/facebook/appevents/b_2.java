// Stand-in for the SDK's AccessTokenAppIdPair (obfuscated b_2): the access token (a) and application id (b) app events are queued under.
package com.facebook.appevents;

import java.util.Objects;

public final class b_2 {
    public final String a;
    public final String b;

    public b_2(String accessToken, String applicationId) {
        a = accessToken;
        b = applicationId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 pair && Objects.equals(a, pair.a) && Objects.equals(b, pair.b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
