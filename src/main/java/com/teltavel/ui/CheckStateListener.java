/*
 * When an event arrives, copies the owning dialog's initialCount into the shared static
 * CountSettingsDialog.defaultCount, unless the dialog's closed flag is set.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CheckStateListener
  implements Listener
{
  private final CountSettingsDialog owner;

  CheckStateListener(CountSettingsDialog dialog)
  {
    this.owner = dialog;
  }

  public void handleEvent(Event event) {
    int count = this.owner.closed ? 1 : 0;
    // With CalendarPanel.stopped set, the closed flag itself is stored as 1 or 0.
    if (!CalendarPanel.stopped)
    {
      if (count != 0) {
        return;
      }
      count = this.owner.initialCount;
    }

    CountSettingsDialog.defaultCount = count;
  }
}
