// Stand-in for the SDK's AccessToken under its obfuscated name (a_2); n is the companion's way to the token manager.
package com.facebook;

import java.util.Collection;
import java.util.Date;

public class a_2 extends AccessToken {
    public static final g_2 n = g_2.f_3;

    public a_2(String token, String applicationId, String userId, Collection<String> permissions,
            Collection<String> declinedPermissions, Collection<String> expiredPermissions, AccessTokenSource source,
            Date expires, Date lastRefresh, Date dataAccessExpiration, String graphDomain) {
        super(token, applicationId, userId, permissions, declinedPermissions, expiredPermissions, source, expires,
                lastRefresh, dataAccessExpiration, graphDomain);
    }
}
