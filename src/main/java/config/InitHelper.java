/*
 * Forwards to sdkcore.InitHelper.getFlushBehavior and returns its int unchanged.
 */
package config;

/**
 * The app-events flush behaviour under its second name (see sdkcore.InitHelper).
 */
public final class InitHelper {
    public static int getFlushMode() {
        return sdkcore.InitHelper.getFlushBehavior();
    }
}
