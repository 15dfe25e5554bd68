/*
 * Composite strip whose whole look comes from the GridPainter added as its paint listener at
 * construction.
 */
package com.teltavel.overlay;

import org.eclipse.swt.widgets.Composite;

/**
 * A strip holding CellLabels, painted by GridPainter: a gradient with SWT.NO_BACKGROUND, a frame
 * with style bit 4.
 */
public class ButtonBar extends Composite {
  public ButtonBar(Composite parent, int style) {
    super(parent, style);
    addPaintListener(new GridPainter(this));
  }
}
