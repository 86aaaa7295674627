// Stand-in for the SDK's GraphRequest callback (obfuscated s).
package com.facebook;

public interface s {
    void a(z_2 response);
}
