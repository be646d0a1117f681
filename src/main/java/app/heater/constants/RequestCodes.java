package app.heater.constants;

public class RequestCodes {
    /**
     * Values must stay distinct from one another to tell requests apart.
     */
    public static final int REQUEST_PRIMARY = 1;
    public static final int REQUEST_SECONDARY = 12;
    public static final int REQUEST_TERTIARY = 15;
    public static final int REQUEST_QUATERNARY = 16;

    public static final String QR_SCAN_RESULT_KEY = "SCAN_QRCODE_CODE";
}
