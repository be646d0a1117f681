/*
 * Holds one fixed device-name prefix, which is also the start of the two theme values in PrefKeys.
 */
package app.heater.constants;

public class DeviceNamePrefix {
    public static final String PREFIX = "TALVEFEN_";
}
