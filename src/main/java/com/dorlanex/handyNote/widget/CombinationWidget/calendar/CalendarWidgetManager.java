package com.dorlanex.handyNote.widget.CombinationWidget.calendar;

/**
 * Calendar widget support; this build has no calendar widget, so there is nothing to set up.
 */
public class CalendarWidgetManager {
  public static void init() {
  }
}
