/*
 * Compares device types with the heater group's type.
 */
package app.util;

/**
 * The device list groups devices by type; this app shows the heaters' group, type "1".
 */
public class CountryCodeUtils {
    private static final String DEFAULT_TYPE = "1";

    /**
     * Calling equals on the constant makes a null type simply false.
     */
    public static boolean isDefaultCountry(String type) {
        return DEFAULT_TYPE.equals(type);
    }

    /** The build's region suffix for the version text: none. */
    public static String getEmptyCode() {
        return "";
    }
}
