// Stand-in for a Graph API response (obfuscated z_2) as a token refresh reads it: new token (a), graph domain (b), expiry at (c) and in (d) seconds, data-access expiry (e).
package com.facebook;

public final class z_2 {
    public String a;
    public String b;
    public int c;
    public int d;
    public Long e;
}
