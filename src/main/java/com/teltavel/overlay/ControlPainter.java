/*
 * Paints a CellLabel's background, centred image, caption text and edge lines. The gradient
 * decision uses the style given to the constructor, while the image, text and border decisions
 * read the host's own style bits. Colours for the gradient are blended from the background
 * parent's background and foreground according to where the label sits inside its parent. Blended
 * colours and per-paint fonts and images are created during paint and disposed before it returns.
 */
package com.teltavel.overlay;

import com.teltavel.Explorer;
import com.teltavel.PlatformInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

class ControlPainter implements PaintListener {
  ControlPainter(CellLabel host, int style, Composite bgParent) {
    this.host = host;
    this.style = style;
    this.background = bgParent;
  }

  public void paintControl(PaintEvent pe) {
    final GC gc = pe.gc;
    int x = 0;
    int y = 0;
    // A disabled host is first filled completely with the tab background colour, underneath any
    // image or text.
    if (!this.host.getEnabled()) {
      gc.setBackground(Explorer.colorTabBackground);
      Rectangle br = ((Control) pe.widget).getBounds();
      gc.fillRectangle(x, y, br.width, br.height);
    }
    // style bit 0x40000: gradient background centred on the parent
    if ((this.style & 0x40000) != 0) {
      // This branch checks the style given to the constructor, not the host's own style.
      Control c = (Control) pe.widget;
      Rectangle r = c.getBounds();
      Color bg = this.background.getBackground();
      // A highlighted host gets a flat tab-background fill instead of a gradient.
      if (CellLabel.isHighlighted(this.host)) {
        gc.setBackground(Explorer.colorTabBackground);
        gc.fillRectangle(0, 0, r.width, r.height);
      } else {
        Color bg1 = this.background.getForeground();
        Control parent = c.getParent();
        Point pSize = parent.getSize();
        // nothing is painted when the control reaches past the parent's right edge
        if (r.x + r.width <= pSize.x) {
          // Blend fraction is |2x - W| / W, which is 0 at the parent's centre and 1 at its edges.
          // With W=200 and the left edge at x=60 this gives 80/200 = 0.4.
          if (r.contains(pSize.x / 2, (r.y + r.height / 2))) {
            gc.setForeground(bg1);
            Color bg3 = CellLabel.blendColor(bg, bg1, Math.abs(r.x * 2 - pSize.x) * 1.0
                / pSize.x);
            gc.setBackground(bg3);
            // When the label spans the parent's centre, it is painted as two halves from that
            // centre point in local coordinates. With W=200, r.x=60 and width 80, the centre is
            // 40: the first call uses width -40, and the second uses width 40, out to the right
            // edge.
            gc.fillGradientRectangle(pSize.x / 2 - r.x, 0, r.x - pSize.x / 2,
                r.height, false);
            bg3.dispose();
            bg3 = CellLabel.blendColor(bg, bg1, Math.abs((r.x + r.width) * 2 - pSize.x)
                * 1.0 / pSize.x);
            gc.setBackground(bg3);
            gc.fillGradientRectangle(pSize.x / 2 - r.x, 0, r.x + r.width - pSize.x
                / 2, r.height, false);
            bg3.dispose();
          } else {
            // A label that is wholly on one side of the centre gets one horizontal gradient, from
            // its left-edge blend (foreground) to its right-edge blend (background).
            Color bg2 = CellLabel.blendColor(bg, bg1, Math.abs(r.x * 2 - pSize.x) * 1.0
                / pSize.x);
            gc.setForeground(bg2);
            Color bg3 = CellLabel.blendColor(bg, bg1, Math.abs((r.x + r.width) * 2 - pSize.x)
                * 1.0 / pSize.x);
            gc.setBackground(bg3);
            gc.fillGradientRectangle(0, 0, r.width, r.height, false);
            bg2.dispose();
            bg3.dispose();
          }
        }
      }
    }
    // This widget size is captured once and used for all outline drawing below.
    Point xy = ((Control) pe.widget).getSize();
    if (this.host.imageSource != null) {
      // When needsImage is set, the image is made from imageSource for this paint only and
      // disposed after drawing. Otherwise host.image must already be set.
      if (CellLabel.needsImage)
        this.host.image = this.host.imageSource.createImage();
      // Centres the image horizontally; for example, a 40-pixel-wide control and a 16-pixel image
      // give x=12.
      x = (((Control) pe.widget).getSize().x - this.host.image.getBounds().width) / 2;
      // With style bit 0x10 or 0x20, the host's state follows the highlight: 1 when highlighted, 0
      // otherwise.
      if (((this.host.getStyle() & 0x10) != 0)
          || ((this.host.getStyle() & 0x20) != 0)) {
        if (CellLabel.isHighlighted(this.host)) {
          CellLabel.setState(this.host, 1);
        } else
          CellLabel.setState(this.host, 0);
      }
      // In mode 1, without style bit 2, the image is shifted one pixel right and down.
      if (CellLabel.getMode(this.host) == 1
          && (this.host.getStyle() & 2) == 0) {
        x++;
        y++;
      }
      gc.drawImage(this.host.image, x, y);
      // y moves below the image, so any text is drawn underneath it.
      y += this.host.image.getBounds().height;
      if (CellLabel.needsImage)
        this.host.image.dispose();
      // Style bit 2 means image only: text, mode lines and outline are all skipped.
      if ((this.host.getStyle() & 2) != 0)
        return;
    }
    if (this.host.text != null) {
      Font font = null;
      // Font size is 7 when PlatformInfo.enabled is false, and 9 otherwise.
      if (!PlatformInfo.enabled)
        font = new Font(pe.display, decodeString(""), 7, SWT.NORMAL);
      else
        font = new Font(pe.display, decodeString(""), 9, SWT.NORMAL);

      // The font and tab foreground are applied only when there is also an image. A text-only
      // label draws and measures with the gc's current font.
      if (this.host.imageSource != null) {
        gc.setForeground(Explorer.colorTabForeground);
        gc.setFont(font);
      }

      Point sExt = pe.gc.stringExtent(this.host.text);
      x = (((Control) pe.widget).getSize().x - sExt.x) / 2;
      if (CellLabel.getMode(this.host) == 1
          && (this.host.getStyle() & 2) == 0)
        x++;
      gc.drawString(this.host.text, x, y + 1, true);
      // A new font is created on every paint and disposed here, whether or not it was set on the
      // gc.
      font.dispose();
    }
    // Mode 0 draws a full outline when style bit 0x800000 is set. Modes 1 and 2 draw the top and
    // left edges, from the bottom-left corner to the top-left to the top-right, with the two
    // colours swapped between the modes.
    switch (CellLabel.getMode(this.host)) {
      case 0:
        if ((this.host.getStyle() & 0x800000) != 0) {
          gc.setForeground(Explorer.colorTabBackground);
          gc.drawRectangle(0, 0, xy.x - 1, xy.y - 1);
        }
      break;
      case 2:
        gc.setForeground(Explorer.colorTabForeground);
        gc.drawPolyline(new int[] {0, xy.y, 0, 0, xy.x, 0});
        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        gc.drawPolyline(new int[] {});
      break;
      case 1:
        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        gc.drawPolyline(new int[] {0, xy.y, 0, 0, xy.x, 0});
        gc.setForeground(Explorer.colorTabForeground);
        gc.drawPolyline(new int[] {});
      break;
    }
    // The final outline needs style bit 0x800000 set and neither 0x20 nor 0x10 set.
    if ((this.host.getStyle() & 0x800000) == 0)
      return;
    if ((this.host.getStyle() & 0x20) != 0)
      return;
    if ((this.host.getStyle() & 0x10) == 0) {
      gc.setForeground(Explorer.colorTabBackground);
      gc.drawRectangle(0, 0, xy.x - 1, xy.y - 1);
    }
  }

  private final CellLabel host;
  private final Composite background;
  private final int style;

  /**
   * Returns empty input unchanged. Otherwise it XORs each char with one of five constants, chosen
   * by index modulo 5, so a second pass restores the input.
   */
  private static String decodeString(String key) {
    if (key.isEmpty()) return key;
    char ch[] = key.toCharArray();
    boolean check;
    if (ch.length <= 1)
      check = false;
    else
      check = true;
    int j = 0;
    while (true) {
      if (check && j >= ch.length)
        return new String(ch);
      int c = ch[j];
      int k = 0;
      switch (j % 5) {
        case 0:
          k = 't';
        break;
        case 1:
          k = 'S';
        break;
        case 2:
          k = '@';
        break;
        case 3:
          k = '+';
        break;
        default:
          k = 's';
      }
      ch[j] = (char) (c ^ k);
      j++;
      check = true;
    }
  }
}
