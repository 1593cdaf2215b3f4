package com.dorlanex.handyNote.freedraw3;

/**
 * Free drawing's shared types.
 */
public class FreeDrawManager {

  /**
   * One hit-test record of a free-draw view, kept for erasing.
   */
  public static class HitInfo {
  }
}
