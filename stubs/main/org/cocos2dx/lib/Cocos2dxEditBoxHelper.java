// Stand-in for Cocos2d-x's edit box helper (obfuscated calls): each call remembers the last id it was given, in the field of its name.
package org.cocos2dx.lib;

public class Cocos2dxEditBoxHelper {

    public static int j = -1, f = -1;

    public static void j(int id) {
        j = id;
    }

    public static void f(int id) {
        f = id;
    }
}
