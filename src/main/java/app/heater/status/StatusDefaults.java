/*
 * Default status strings; STATUS_CODE_02 has a space after its comma, unlike STATUS_CODE_01.
 */
package app.heater.status;

public class StatusDefaults {
    public static final String STATUS_CODE_01 = "01,-1";
    public static final String STATUS_CODE_02 = "02, -1";
    public static final String EMPTY_STATUS = "-1";
}
