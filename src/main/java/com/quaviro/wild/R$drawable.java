package com.quaviro.wild;

/**
 * Resource ids; values must match the packaged resource table exactly.
 */
public final class R$drawable {
    public static int ic_launcher_background=2131231089;
    public static int splash=2131231268;
    public static int splash_icon=2131231269;
    private R$drawable() {}
}
