/*
 * Paints a ButtonBar's background: a two-part gradient when style bit 0x40000 is set, and a
 * one-pixel tab-foreground outline when style bit 4 is set.
 */
package com.teltavel.overlay;

import com.teltavel.Explorer;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;

class GridPainter implements PaintListener {
  GridPainter(ButtonBar bar) {
    this.bar = bar;
  }

  public void paintControl(PaintEvent pe) {
    Point xy = this.bar.getSize();
    boolean gradient = (this.bar.getStyle() & 0x40000) != 0;
    if (gradient) {
      // Both halves start at the centre, the first with a negative width reaching left. They use
      // the gc's current foreground and background, since neither colour is set here.
      pe.gc.fillGradientRectangle(xy.x / 2, 0, -xy.x / 2, xy.y, false);
      pe.gc.fillGradientRectangle(xy.x / 2, 0, xy.x / 2, xy.y, false);
    }
    if ((this.bar.getStyle() & 4) != 0) {
      pe.gc.setForeground(Explorer.colorTabForeground);
      pe.gc.drawRectangle(0, 0, xy.x - 1, xy.y - 1);
    }
  }

  private final ButtonBar bar;

}
