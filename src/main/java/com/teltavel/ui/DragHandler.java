/*
 * Forwards mouse presses and releases unchanged to the owning AreaSelectionDialog's onMouseDown
 * and onMouseUp, so the press and release handling stays in that dialog.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DragHandler extends MouseAdapter
{
  private final AreaSelectionDialog owner;

  DragHandler(AreaSelectionDialog dialog)
  {
    this.owner = dialog;
  }

  public void mouseDown(MouseEvent event)
  {
    this.owner.onMouseDown(event);
  }

  public void mouseUp(MouseEvent event) {
    this.owner.onMouseUp(event);
  }
}
