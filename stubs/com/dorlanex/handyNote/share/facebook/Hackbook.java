package com.dorlanex.handyNote.share.facebook;

/**
 * Stand-in for the Facebook share and sign-in SDK: keeps the app id and key it is set up with and
 * connects to nothing.
 */
public class Hackbook {
  public static String appId;
  public static String appKey;

  public static void init(String id, String key) {
    appId = id;
    appKey = key;
  }
}
