package weldadex.ninjapointapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "my.weldadex.ninjapointapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "my";
  public static final int VERSION_CODE = 70002;
  public static final String VERSION_NAME = "7.2";
  public static final String BRANCH = "master";
}
