package com.teltavel.ui;

import java.util.Date;

class UpdateWatcher extends Thread
{
  private final ClockPanel owner;

  UpdateWatcher(ClockPanel panel)
  {
    this.owner = panel;
  }

  public void run()
  {
    boolean stopped = ClockPanel.stopped;
    while (true) {
      try {
        sleep(1000L);
      }
      catch (InterruptedException ignored)
      {
      }
      while (ClockPanel.getRunSwitch(this.owner).isOn()) {
        this.owner.calendar.setTime(new Date());
        if (!stopped) {
          // nothing to redraw while both shown texts are current
          if ((ClockPanel.getTimeLabel(this.owner).getTimeText().equals(this.owner.getTimeText())) && (ClockPanel.getDateLabel(this.owner).getTimeText().equals(this.owner.getDateText()))) {
            break;
          }
        }
        try {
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

  static ClockPanel getOwner(UpdateWatcher watcher)
  {
    return watcher.owner;
  }
}
