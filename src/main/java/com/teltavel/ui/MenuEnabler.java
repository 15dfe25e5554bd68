/*
 * Each time the menu opens, enables the given item only while a row is selected in the
 * LocationEditDialog pair table.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class MenuEnabler extends MenuAdapter
{
  private final LocationEditDialog owner;
  private final MenuItem item;

  MenuEnabler(LocationEditDialog dialog, MenuItem item)
  {
    this.owner = dialog;
    this.item = item;
  }

  public void menuShown(MenuEvent event) {
    boolean stopped = CalendarPanel.stopped;
    if (!stopped) {
      // getSelectionIndex returns -1 when no row is selected. With CalendarPanel.stopped set, this
      // check is skipped and the item is always enabled.
      if (LocationEditDialog.getPairTable(this.owner).getSelectionIndex() == -1) {
        this.item.setEnabled(false);
        if (!stopped) {
          return;
        }
      }
    }
    this.item.setEnabled(true);
  }
}
