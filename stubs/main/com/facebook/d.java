// Stand-in for the SDK's token-refresh state (obfuscated d): the token being refreshed (b), the refresh answer (a), the permissions fetched with it and its token manager (g).
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class d {
    public AccessToken b;
    public z_2 a = new z_2();
    public final AtomicBoolean c = new AtomicBoolean();
    public Collection<String> d = new HashSet<>();
    public Collection<String> e = new HashSet<>();
    public Collection<String> f = new HashSet<>();
    public g_2 g = g_2.f_3;
}
