/*
 * Routes mouse presses and releases on the palette canvas to the PaletteWindow; double clicks do
 * nothing.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class PaletteMouseListener implements MouseListener {

	private final PaletteWindow palette;

	PaletteMouseListener(PaletteWindow palette) {
		this.palette = palette;
	}

	/**
	 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDoubleClick(final MouseEvent e) {
	}

	/**
	 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDown(final MouseEvent e) {
		palette.onMouseDown(e);
	}

	/**
	 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseUp(final MouseEvent e) {
		// The release is what picks a tile, closes the palette shell and reports the index, see
		// PaletteWindow.onMouseUp.
		palette.onMouseUp(e);
	}
}
