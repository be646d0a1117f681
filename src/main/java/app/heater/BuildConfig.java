package app.heater;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvefen.deluyi.heater.graphene";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR_NAME = "Graphene";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.4";
  public static final boolean ENABLE_ANALYTICS = false;
  public static final boolean ENABLE_CRASH_REPORT = false;
  public static final boolean ENABLE_LOGGING = false;
  public static final boolean ENABLE_MOCK_DATA = false;
  public static final String API_PROFILE = "Api_talvefen_com";
  public static final String API_PROFILE_KEY = "Api_talvefen_comGraphene";
  public static final String COMMIT_HASH = "4fe137c03c8b4408142a881f89480b9a52e6d66c";
}
