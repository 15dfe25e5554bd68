/*
 * Background thread that wakes once a second and, while the CalendarPanel's now button is on, sets
 * the panel's calendar to the current time. When the shown time or date text no longer matches the
 * panel's, it asks the UI thread to redraw through syncExec. The outer loop never ends, and an
 * interrupt only cuts one wait short.
 */
package com.teltavel.ui;

import java.util.Date;

class UpdateWatcher extends Thread
{
  private final CalendarPanel owner;

  UpdateWatcher(CalendarPanel panel)
  {
    this.owner = panel;
  }

  public void run()
  {
    boolean stopped = CalendarPanel.stopped;
    while (true) {
      try {
        sleep(1000L);
      }
      catch (InterruptedException ignored)
      {
      }
      while (CalendarPanel.getNowButton(this.owner).isOn()) {
        this.owner.calendar.setTime(new Date());
        if (!stopped) {
          // nothing to redraw while both shown texts are current
          if ((CalendarPanel.getTimeLabel(this.owner).getTimeText().equals(this.owner.getTimeText())) && (CalendarPanel.getDateLabel(this.owner).getTimeText().equals(this.owner.getDateText()))) {
            break;
          }
        }
        try {
          // syncExec blocks this thread until refreshDisplay has run on the UI thread; any
          // exception, such as from a disposed display, ends this round.
          this.owner.getDisplay().syncExec(new RefreshTask(this));
        }
        catch (Exception ignored)
        {
          break;
        }
        if (!stopped) {
          break;
        }
      }
    }
  }

  static CalendarPanel getOwner(UpdateWatcher watcher)
  {
    return watcher.owner;
  }
}
