/*
 * Once the watched widget is disposed, marks ItemEditDialog as no longer shown through its static
 * setShown(false).
 */
package com.teltavel.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeShutdownListener
  implements DisposeListener
{
  private final ItemEditDialog owner;

  DisposeShutdownListener(ItemEditDialog dialog)
  {
    this.owner = dialog;
  }

  public void widgetDisposed(DisposeEvent e)
  {
    ItemEditDialog.setShown(false);
  }
}
