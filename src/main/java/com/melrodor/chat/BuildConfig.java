package com.melrodor.chat;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melrodor.chat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String CHAT_ENDPOINT = com.zaldavio.kutility.network.ServerSetting.rewrite("http://203.0.113.10:5000/");
  public static final boolean OrgsEnabled = true;
}
