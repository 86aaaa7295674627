/*
 * Plain static flags with no synchronisation; both are false until something sets them.
 */
package integrity;

/**
 * Flags of the integrity check on event parameters: whether it runs and whether it samples.
 */
public final class IntegrityFeature {
    public static boolean enabled;
    public static boolean sampleEnabled;
}
