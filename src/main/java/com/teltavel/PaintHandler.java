/*
 * Draws the splash image at the control's top-left corner on every paint event, so the image must
 * stay undisposed while the control can repaint.
 */
package com.teltavel;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;

/**
 * Paints the splash image onto the splash dialog's shell.
 */
class PaintHandler implements PaintListener {

	private final SplashDialog dialog;
	private final Image image;

	PaintHandler(SplashDialog dialog, Image image) {
		this.dialog = dialog;
		this.image = image;
	}

	public void paintControl(PaintEvent e) {
		e.gc.drawImage(image, 0, 0);
	}
}
