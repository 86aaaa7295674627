// Stand-in for Cocos2d-x's web view helper (obfuscated calls): each call remembers the last id it was given, in the field of its name.
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {

    public static int d = -1, r = -1, o = -1, j = -1, g = -1, q = -1;

    public static void d(int id) {
        d = id;
    }

    public static void r(int id) {
        r = id;
    }

    public static void o(int id) {
        o = id;
    }

    public static void j(int id) {
        j = id;
    }

    public static void g(int id) {
        g = id;
    }

    public static void q(int id) {
        q = id;
    }
}
