/*
 * Background thread that reconnects a GpsTracker and, if the tracker is not yet reading, detects a
 * port and opens a receiver on it. All widget work is posted to the Display with asyncExec,
 * because SWT widgets may only be touched on the UI thread. The static getters let those posted
 * runnables reach the label, the button and the shell. CalendarPanel.stopped is read only once, at
 * the start of run.
 */
package com.teltavel.ui;

import com.teltavel.serial.GpsTracker;
import com.teltavel.serial.RequestTask;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class GpsConnectThread extends Thread
{
  private final MessageDialog owner;
  private final Button button;
  private final Display display;
  private final GpsTracker loader;
  private final Label label;
  private final Shell shell;

  GpsConnectThread(MessageDialog dialog, GpsTracker loader, Label label, Display display, Button button, Shell shell)
  {
    this.owner = dialog;
    this.loader = loader;
    this.label = label;
    this.display = display;
    this.button = button;
    this.shell = shell;
  }

  public void run()
  {
    boolean stopped = CalendarPanel.stopped;
    try
    {
      // Failures of reconnect or of the sleep are swallowed, so the checks below still run.
      this.loader.reconnect();

      Thread.sleep(2000L);
    }
    catch (Exception ignored)
    {
    }
    if (!stopped)
      if (!this.loader.isReading()) {
        if (!stopped)
        if (!this.label.isDisposed())
        {
          this.display.asyncExec(new LabelRefreshRunnable(this));
          RequestTask requestTask = this.loader.detectPort();
          detected: {
            if (!stopped) {
              // With no task, only the loading label is refreshed, and the thread returns without
              // closing the shell.
              if (requestTask == null) {
                this.display.asyncExec(new LoadingLabelRefreshRunnable(this));
                if (!stopped) {
                  break detected;
                }
              }
              this.display.asyncExec(new LabelRefreshTask(this));

              // Opens the receiver with the task's label, token and code, then waits two seconds
              // before the shell close is posted.
              this.loader.openReceiver(requestTask.getLabel(), requestTask.getToken(), requestTask.getCode());
              try {
                Thread.sleep(2000L);
              }
              catch (Throwable ignored)
              {
              }
            }
            this.display.asyncExec(new ShellCloseTask(this));
          }
          if (!stopped) {
            return;
          }
        }
      }
    // Reached when the tracker is already reading, when the label is disposed, or when stopped was
    // set.
    this.display.asyncExec(new SafeShellCloseTask(this));
  }

  static Label getLabel(GpsConnectThread thread) {
    return thread.label;
  }

  static Button getButton(GpsConnectThread thread) {
    return thread.button;
  }

  static Shell getShell(GpsConnectThread thread) {
    return thread.shell;
  }
}
