/*
 * Runnable that calls refreshDisplay on the CalendarPanel held by the given UpdateWatcher, which
 * runs it on the UI thread through syncExec.
 */
package com.teltavel.ui;

class RefreshTask
  implements Runnable
{
  private final UpdateWatcher owner;

  RefreshTask(UpdateWatcher watcherX)
  {
    this.owner = watcherX;
  }

  public void run()
  {
    UpdateWatcher.getOwner(this.owner).refreshDisplay();
  }
}
