/*
 * Handles mouse-move events for a CellLabel by doing nothing, so attaching it leaves moves with no
 * effect.
 */
package com.teltavel.overlay;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class NoopMouseMoveListener implements MouseMoveListener {

  NoopMouseMoveListener(CellLabel host) {
    this.host = host;
  }

  public void mouseMove(MouseEvent event) {}

  private final CellLabel host;
}
