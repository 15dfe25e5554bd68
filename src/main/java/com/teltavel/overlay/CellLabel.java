/*
 * Custom SWT canvas that tracks its pointer state and selection itself and leaves all painting to
 * a ControlPainter. Mouse events move mode between flat, raised and pressed, and turn a complete
 * left click into a Selection event. The setters store the image or text and redraw. computeSize
 * stacks the image above the text.
 */
package com.teltavel.overlay;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A flat label or button painted by ControlPainter: an image named through GraphicsCache above a
 * line of text. SWT.FLAT alone is a label, FLAT|PUSH a button, FLAT|RADIO a button that stays
 * selected and deselects the RADIO labels beside it, SEPARATOR shows its image only. The mode is
 * 0 flat, 1 pressed, 2 raised under the pointer; a selected RADIO is drawn pressed. The text and
 * the selected state are plain fields, read from other threads too.
 */
public class CellLabel extends Canvas {

  /** Set, ControlPainter creates the image from imageSource for each paint and disposes it. */
  static boolean needsImage = false;

  /**
   * Package-visible so other classes here can read image, text and imageSource directly. image is
   * the cached one from GraphicsCache, while imageSource makes separate copies.
   */
  ImageSource imageSource;
  Image image;
  String text;
  private boolean selected;
  private int mode;

  public CellLabel(Composite parent, int style) {
    super(parent, style);
    // The painter gets the style and the parent as they were at construction.
    addPaintListener(new ControlPainter(this, style, parent));
    addMouseMoveListener(new NoopMouseMoveListener(this));
    // One listener serves all four mouse events and dispatches on the event type.
    Listener mouse = new Listener() {
      public void handleEvent(Event event) {
        onMouse(event);
      }
    };
    addListener(SWT.MouseEnter, mouse);
    addListener(SWT.MouseExit, mouse);
    addListener(SWT.MouseDown, mouse);
    addListener(SWT.MouseUp, mouse);
  }

  /**
   * Only PUSH and RADIO labels react. A release of the left button inside the label after a press
   * on it is a click: a RADIO selects itself, then the click listeners are told.
   */
  private void onMouse(Event event) {
    // Plain labels and separators ignore the pointer, so their mode changes only through setState.
    if ((getStyle() & (SWT.PUSH | SWT.RADIO)) == 0)
      return;
    switch (event.type) {
      case SWT.MouseEnter:
        mode = 2;
      break;
      case SWT.MouseExit:
        mode = 0;
      break;
      case SWT.MouseDown:
        if (event.button != 1)
          return;
        mode = 1;
      break;
      default:
        // Anything else here is MouseUp. It counts only for the left button, and only after a
        // press on this label left mode at 1.
        if (event.button != 1 || mode != 1)
          return;
        // The label is redrawn raised before the position check, so a release outside ends the
        // pressed look without a click.
        mode = 2;
        redraw();
        if (!getClientArea().contains(event.x, event.y))
          return;
        if ((getStyle() & SWT.RADIO) != 0)
          setSelected(true);
        // Listeners receive a blank Event, not the mouse event.
        notifyListeners(SWT.Selection, new Event());
        return;
    }
    redraw();
  }

  public void addClickListener(SelectionListener listener) {
    addListener(SWT.Selection, new TypedListener(listener));
  }

  /**
   * Shows the image of that name; a name that cannot be loaded gives GraphicsCache's blank
   * placeholder.
   */
  public void setImageName(String name) {
    // The name is kept in imageSource for fresh copies, while image is the shared cached one.
    imageSource = new ImageSource(getDisplay(), name);
    image = GraphicsCache.getImageOrBlank(name);
    redraw();
  }

  public void setLabelText(String text) {
    this.text = text;
    redraw();
  }

  public String getTimeText() {
    return text;
  }

  public boolean isOn() {
    return selected;
  }

  /**
   * Selecting a RADIO deselects the RADIO labels of the same parent.
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
    if (selected && (getStyle() & SWT.RADIO) != 0) {
      // Only RADIO siblings are cleared; other labels of the same parent keep their state. The
      // recursion stops one level down because setSelected(false) skips this loop.
      Control[] siblings = getParent().getChildren();
      for (int i = 0; i < siblings.length; i++) {
        if (siblings[i] != this && siblings[i] instanceof CellLabel
            && (siblings[i].getStyle() & SWT.RADIO) != 0)
          ((CellLabel) siblings[i]).setSelected(false);
      }
    }
    redraw();
  }

  /**
   * A value changed by hand turns the label on, as setSelected does.
   */
  public void setChanged(boolean changed) {
    setSelected(changed);
  }

  /**
   * The image's size, with the text's below it, and a pixel on each side for the pressed offset.
   */
  public Point computeSize(int wHint, int hHint, boolean changed) {
    // With a 16x16 image and a 30x13 text, x = max(16, 30) + 2 = 32 and y = 16 + 13 + 1 + 2 = 32.
    // A hint other than SWT.DEFAULT replaces that dimension outright.
    Point size = new Point(0, 0);
    if (image != null) {
      size.x = image.getBounds().width;
      size.y = image.getBounds().height;
    }
    if (text != null && (getStyle() & SWT.SEPARATOR) == 0) {
      // A temporary GC measures the text in the label's current font and is disposed at once.
      GC gc = new GC(this);
      Point extent = gc.stringExtent(text);
      gc.dispose();
      size.x = Math.max(size.x, extent.x);
      size.y += extent.y + 1;
    }
    size.x = wHint == SWT.DEFAULT ? size.x + 2 : wHint;
    size.y = hHint == SWT.DEFAULT ? size.y + 2 : hHint;
    return size;
  }

  /**
   * Static, package-private access to the selection and mode for other classes of this package.
   */
  static boolean isHighlighted(CellLabel label) {
    return label.selected;
  }

  static int getMode(CellLabel label) {
    return label.mode;
  }

  static void setState(CellLabel label, int mode) {
    label.mode = mode;
  }

  /**
   * A new colour (the caller disposes it) that is ratio parts first and 1 - ratio parts second.
   */
  static Color blendColor(Color first, Color second, double ratio) {
    // Each channel is truncated toward zero. Ratio 0.25 with reds 200 and 100 gives 50 + 75 = 125;
    // ratio 1 gives first and 0 gives second.
    return new Color(first.getDevice(),
        (int) (first.getRed() * ratio + second.getRed() * (1 - ratio)),
        (int) (first.getGreen() * ratio + second.getGreen() * (1 - ratio)),
        (int) (first.getBlue() * ratio + second.getBlue() * (1 - ratio)));
  }

  /** Names the label's image; each createImage gives a copy that the caller disposes. */
  static class ImageSource {
    private final Device device;
    private final String name;

    ImageSource(Device device, String name) {
      this.device = device;
      this.name = name;
    }

    Image createImage() {
      return new Image(device, GraphicsCache.getImageOrBlank(name), SWT.IMAGE_COPY);
    }
  }
}
