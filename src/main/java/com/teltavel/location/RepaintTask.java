/*
 * Runnable that finds the tab opened for one Config in Explorer.openMaps and redraws its
 * GridCanvas control.
 */
package com.teltavel.location;

import com.teltavel.Explorer;
import com.teltavel.table.view.GridCanvas;

import org.eclipse.swt.custom.CTabItem;

class RepaintTask implements Runnable 
{
  private final Config map;

  RepaintTask(Config config) 
  {
    this.map = config;
  }

  public void run() 
  {
    CTabItem item = (CTabItem)Explorer.openMaps.get(this.map);
    // With the registry flag at zero, a map with no open tab is skipped.
    if (LocationRegistry.disabled == 0) {
      if (item == null) return; 
    }
    ((GridCanvas)item.getControl()).redraw();
  }
}
