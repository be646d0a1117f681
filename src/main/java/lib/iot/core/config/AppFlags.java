/*
 * Global switches, all false until the application sets them. Nothing here synchronizes them.
 */
package lib.iot.core.config;

/**
 * Switches the application sets before the SDK starts.
 */
public class AppFlags {
    public static boolean logEnabled;
    public static boolean debugEnabled;
    public static boolean testMode;
    public static boolean mockEnabled;
}
