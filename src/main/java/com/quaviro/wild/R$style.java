package com.quaviro.wild;

/**
 * Resource id; the value must match the packaged resource table.
 */
public final class R$style {
    public static int Theme_App_Splash=2131951920;
    private R$style() {}
}
