/*
 * Command name strings; several values differ from their constant names, so matching must use the
 * values.
 */
package app.heater.constants;

public class CommandKeys {
    public static final String SET_TIMER_COMMAND = "SET_TIMER";
    public static final String TEMPERATURE_COMMAND = "TEMPERATURE";
    public static final String MODE_TEMPERATURE_COMMAND = "MODERATURE";
    public static final String GEAR_POSITION_COMMAND = "GEARPOSITIONRATURE";
}
