package com.zalvaza.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvaza.cgyxj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kddhZs2";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.0.0";
  // Field from product flavor: kddh
  public static final String FLAVOR_app = "kddh";
  // Field from product flavor: zs2
  public static final String FLAVOR_channel = "zs2";
}
