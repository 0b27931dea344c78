package com.obnobex.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalzotto.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dalzotto";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.0-dalzotto";
}
