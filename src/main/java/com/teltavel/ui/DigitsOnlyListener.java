/*
 * Vetoes an insertion into the SettingsDialog value field by clearing event.doit at the first
 * inserted character outside '0' to '9'.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DigitsOnlyListener
  implements Listener
{
  private final SettingsDialog owner;

  DigitsOnlyListener(SettingsDialog dialog)
  {
    this.owner = dialog;
  }

  public void handleEvent(Event event)
  {
    boolean stopped = CalendarPanel.stopped;
    String str = event.text;
    char[] chars = new char[str.length()];
    str.getChars(0, chars.length, chars, 0);
    // An empty insertion, such as a deletion, leaves doit untouched. For example, "4a" passes '4'
    // and then rejects 'a'.
    for (int i = 0; i < chars.length; i++) {
      char value = '0';
      char other = chars[i];
      if (!stopped) {
        if (value > other) {
          event.doit = false;
          return;
        }
        value = chars[i];
        other = '9';
      }
      if (value > other) {
        event.doit = false;
        return;
      }
      // With CalendarPanel.stopped set, only the first character is checked, and only against '0'.
      if (stopped)
        return;
    }
  }
}
