/*
 * Opaque ARGB color ints, each with alpha 0xFF, grouped as grays and accents.
 */
package app.heater.constants;

/**
 * Standard color palette used throughout the app
 */
public class ColorPalette {
    // Grays
    public static final int GRAY_DARK = 0xFF696969;
    public static final int GRAY_LIGHT = 0xFFC8C8C8;
    public static final int CHARCOAL = 0xFF333333;

    // Accent colors
    public static final int BLUE = 0xFF10A4E8;
    public static final int AQUAMARINE = 0xFF66CDAA;
    public static final int RED = 0xFFFF0A0A;
    public static final int ORANGE = 0xFFEF8936;

    /**
     * Same value as GRAY_DARK; changing one does not change the other.
     */
    public static final int GRAY_DARK_ALT = 0xFF696969;
}
