/*
 * Holds three device identifiers and a ready flag in volatile statics, so a value written on one
 * thread is seen by readers on others.
 */
package adid;

/**
 * Identifiers read off the GL thread by SdkTask 14 and handed to the game by SdkTask 15, which
 * then sets ready.
 */
public final class AdIdCache {
    public static volatile String adsId;
    public static volatile String widevineId;
    public static volatile String oaid;
    public static volatile boolean ready;
}
