package com.flurry.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flurry Analytics SDK (not served as a plain jar): keeps the events logged and
 * sends nothing.
 */
public class FlurryAgent {
  public static final List<String> events = new ArrayList<String>();

  public static void logEvent(String eventId) {
    events.add(eventId);
  }
}
