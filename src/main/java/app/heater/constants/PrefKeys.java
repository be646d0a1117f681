/*
 * Collects the string keys under which ROM update, control, styling, session, device, country and
 * login values are stored, plus theme and model names. Each value is the stored key itself, so
 * changing one leaves data saved under the old string unreachable through this class.
 */
package app.heater.constants;

/**
 * Preference keys
 */
public class PrefKeys {
    // ROM and Device keys
    public static final String ROM_CURRENT_VERSION_KEY = "updateRom_curVersion";
    public static final String ROM_DEVICE_ID_KEY = "updateRom_deviceid";

    // Control keys
    public static final String CONTROL_DEVICE_ID_KEY = "control_deviceid";
    public static final String CONTROL_DEVICE_TITLE_KEY = "control_devicetitle";

    // Style keys
    public static final String STYLE_COLOR_KEY = "style_color";
    public static final String STYLE_WELCOME_KEY = "style_welcome";
    public static final String STYLE_LOGO_KEY = "style_logo";
    public static final String STYLE_SUCCESS_KEY = "style_success";
    public static final String APP_NAME_KEY = "app_name";

    // User session keys
    public static final String USER_NAME_KEY = "user_name";
    public static final String USER_NICKNAME_KEY = "user_nickname";
    public static final String TOKEN_KEY = "token";
    /**
     * Same string as TOKEN_REMEMBER_ME_KEY below, so both constants address one stored entry.
     */
    public static final String REMEMBER_ME_TOKEN_KEY = "token_remember_me";
    public static final String EXPIRES_IN_KEY = "expires_in";

    // Device keys
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String MS_TYPE_KEY = "mstype";
    public static final String CACHED_DEVICE_LIST_KEY = "CachingDeviceList";

    // Country keys
    public static final String AREA_CODE_KEY = "area_code";
    public static final String COUNTRY_NAME_KEY = "country_name";

    // Login keys
    public static final String LOGIN_USER_NAME_KEY = "login_user_name";
    public static final String LOGIN_PASSWORD_KEY = "login_password";
    public static final String ADD_SUCCESS_KEY = "add_success";

    /**
     * Both of these begin with DeviceNamePrefix.PREFIX, "TALVEFEN_".
     */
    public static final String THEME_THEODOOR = "TALVEFEN_THEODOOR";
    public static final String THEME_LUOGICAL = "TALVEFEN_LUOGICAL";

    /**
     * Uses hyphens rather than the underscore form of DeviceNamePrefix.PREFIX, so a prefix check
     * against that constant does not match it.
     */
    public static final String SOCKET_CURING_MODEL = "TALVEFEN-SOCKET-CURING";

    // Token remember me
    public static final String TOKEN_REMEMBER_ME_KEY = "token_remember_me";
}
