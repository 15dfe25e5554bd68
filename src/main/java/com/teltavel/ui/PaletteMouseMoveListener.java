/*
 * Hands every mouse movement over the palette canvas to PaletteWindow.onMouseMove, so that window
 * keeps all its input handling.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class PaletteMouseMoveListener implements MouseMoveListener {

	private final PaletteWindow palette;

	PaletteMouseMoveListener(PaletteWindow palette) {
		this.palette = palette;
	}

	/**
	 * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseMove(final MouseEvent e) {
		palette.onMouseMove(e);
	}
}
