/*
 * Paints the map canvas from the view's current image, scaling it to the control size when the
 * sizes differ. While the canvas zoom flag is set, it draws a temporary frame from the zoom
 * animator instead. A missing or disposed image gives a solid black fill outside debugMode.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

class CanvasPainter implements PaintListener {
	CanvasPainter(MapCanvas canvas) {
		this.canvas = canvas;
	}

	private final MapCanvas canvas;

	public void paintControl(PaintEvent e) {
		Image zoomImage = MapCanvas.getView(canvas).getImage();
		Point size = ((Control) e.widget).getSize();
		// In debugMode the whole image branch is skipped and only the fill at the end runs, using
		// whatever background the GC already has.
		if (!Explorer.debugMode) {
			if (zoomImage != null) {
				if (!zoomImage.isDisposed()) {
					if (MapCanvas.isZoomFlag(canvas)) {
						// The animator returns a new image that this method owns; it is disposed
						// right after drawing so each paint does not leak a native image.
						Image im = MapCanvas.getZoomAnimator(canvas).adjust(zoomImage);
						Rectangle imageRect = im.getBounds();
						if ((imageRect.width == size.x) && (imageRect.height == size.y))
							e.gc.drawImage(im, 0, 0);
						else
							e.gc.drawImage(im, 0, 0, imageRect.width, imageRect.height, 0, 0, size.x, size.y);
						im.dispose();
					} else {
						Rectangle imageRect = zoomImage.getBounds();
						if ((imageRect.width == size.x) && (imageRect.height == size.y)) {
							e.gc.drawImage(zoomImage, 0, 0);
							// The route overlay is drawn only when the image matches the canvas
							// pixel for pixel; a stretched image, such as just after a resize, is
							// drawn without it.
							MapCanvas.getView(canvas).paintRoute(e.gc);
						}
						else {
							e.gc.drawImage(zoomImage, 0, 0, imageRect.width, imageRect.height, 0, 0, size.x, size.y);
						}
					}
					// Returning here skips the black fill, which would otherwise paint over the
					// image.
					return;
				}
			}
			e.gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		}
		e.gc.fillRectangle(0, 0, size.x, size.y);
	}
}
