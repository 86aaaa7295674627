/*
 * Maps 1-based int codes to names by indexing fixed arrays with the code minus 1.
 */
package enums;

/**
 * The Facebook login enums, which R8 turned into ints (ordinal + 1), and their names.
 */
public final class LoginEnums {
    private static final String[] BEHAVIORS = {
            "NATIVE_WITH_FALLBACK", "NATIVE_ONLY", "KATANA_ONLY", "WEB_ONLY", "DIALOG_ONLY", "DEVICE_AUTH"};
    private static final String[] AUDIENCES = {"NONE", "ONLY_ME", "FRIENDS", "EVERYONE"};
    private static final String[] TARGET_APPS = {"facebook", "instagram"};

    // Request codes count from 0xface (64206): 1 login, 2 share, ...
    public static int requestCode(int offset) {
        // Example: requestCode(1) is 64206 and requestCode(2) is 64207.
        return 0xface + offset - 1;
    }

    public static String loginBehaviorName(int behavior) {
        // Valid codes are 1 to 6, and 1 gives NATIVE_WITH_FALLBACK; 0 or 7 throws
        // ArrayIndexOutOfBoundsException.
        return BEHAVIORS[behavior - 1];
    }

    public static String defaultAudienceName(int audience) {
        return AUDIENCES[audience - 1];
    }

    public static String targetAppName(int targetApp) {
        return TARGET_APPS[targetApp - 1];
    }
}
