package com.dorlanex.handyNote.widget.CombinationWidget.calendar;

/**
 * Calendar widget support; this build has no calendar widget, so it only notes that the app set it up.
 */
public class CalendarWidgetManager {
  public static boolean ready;

  public static void init() {
    ready = true;
  }
}
