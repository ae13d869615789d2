package com.mitenor.teacher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mitenor.teacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mitenor";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "2.7.2";
  public static final boolean is_Log = false;
  public static final boolean is_Test = true;
}
