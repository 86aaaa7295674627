// Stand-in for the Facebook SDK's AccessToken: the token, its app and user, permissions and dates (fields keep the obfuscated names the code reads).
package com.facebook;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class AccessToken implements Serializable {
    public final String g, j, k, m;
    public final Collection<String> c, d, f;
    public final AccessTokenSource h_2;
    public final Date b, l;

    // Like the SDK: no expiry means never, no graph domain means "facebook".
    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
            Collection<String> declinedPermissions, Collection<String> expiredPermissions, AccessTokenSource source,
            Date expires, Date lastRefresh, Date dataAccessExpiration, String graphDomain) {
        // lastRefresh is dropped here, while the SDK keeps it as the token's last refresh time.
        g = token;
        j = applicationId;
        k = userId;
        c = copy(permissions);
        d = copy(declinedPermissions);
        f = copy(expiredPermissions);
        h_2 = source;
        b = expires == null ? new Date(Long.MAX_VALUE) : expires;
        l = dataAccessExpiration == null ? new Date(Long.MAX_VALUE) : dataAccessExpiration;
        m = graphDomain == null ? "facebook" : graphDomain;
    }

    private static Collection<String> copy(Collection<String> permissions) {
        return permissions == null ? new HashSet<>() : new HashSet<>(permissions);
    }
}
