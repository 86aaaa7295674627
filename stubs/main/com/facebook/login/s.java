// Stand-in for the SDK's publish-permission check (obfuscated s).
package com.facebook.login;

public final class s {
    public static boolean a(String permission) {
        return permission != null
                && (permission.startsWith("publish") || permission.startsWith("manage") || u.b.contains(permission));
    }
}
