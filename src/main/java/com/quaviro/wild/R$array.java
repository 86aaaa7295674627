package com.quaviro.wild;

/**
 * Resource ids; values must match the packaged resource table exactly.
 */
public final class R$array {
    public static int com_google_firebase_crashlytics_build_ids_arch=2130903042;
    public static int com_google_firebase_crashlytics_build_ids_build_id=2130903043;
    public static int com_google_firebase_crashlytics_build_ids_lib=2130903044;
    private R$array() {}
}
