/*
 * Distinct request codes that tell returned results apart, plus a string key for a scan result.
 */
package app.heater.constants;

public class RequestCodes {
    public static final int REQUEST_REGISTER = 1;
    public static final int REQUEST_COUNTRY = 12;
    public static final int REQUEST_WECHAT_SIGN_IN = 15;
    public static final int REQUEST_THIRD_PARTY_LOGIN = 16;

    public static final String QR_SCAN_RESULT_KEY = "SCAN_QRCODE_CODE";
}
