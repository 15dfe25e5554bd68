/*
 * Extends SashForm with a docked flag that enables or disables all its Sash children together, and
 * keeps that flag across orientation changes.
 */
package com.teltavel.overlay;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;

/**
 * The main window's split between the map and the tabs. Docked, its sashes are disabled, so the
 * panes keep their weights; undocked, they can be dragged again.
 */
public class SplitPane extends SashForm {
  /**
   * Remembered so that setOrientation can apply it to the sashes SashForm creates.
   */
  private boolean docked;

  public SplitPane(Composite parent, int style) {
    super(parent, style);
  }

  /**
   * Only Sash children change; the panes themselves keep their enabled state.
   */
  public void setDocked(boolean docked) {
    this.docked = docked;
    Control[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof Sash)
        children[i].setEnabled(!docked);
    }
  }

  /**
   * SashForm makes new sashes for a new orientation: they are docked as the old ones were.
   */
  public void setOrientation(int orientation) {
    super.setOrientation(orientation);
    // Must follow super.setOrientation so that the sashes it reaches are the new ones.
    setDocked(docked);
  }
}
