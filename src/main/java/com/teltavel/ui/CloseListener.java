/*
 * Closes the BrowserDialog's shell on any mouse press on the widget this adapter is attached to.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class CloseListener extends MouseAdapter
{
  private final BrowserDialog owner;

  CloseListener(BrowserDialog dialog)
  {
    this.owner = dialog;
  }

  public void mouseDown(MouseEvent e) {
    this.owner.shell.close();
  }
}
