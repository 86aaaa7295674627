package com.quaviro.wild;

/**
 * Resource id; the value must match the packaged resource table.
 */
public final class R$xml {
    public static int network_security_config=2132082691;
    private R$xml() {}
}
