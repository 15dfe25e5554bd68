package com.teltavel;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Passes mouse down and up events straight to the canvas handlers. Double-clicks are ignored, so
 * they reach the canvas only as their separate down and up events.
 */
class MouseButtonForwarder implements MouseListener {
	MouseButtonForwarder(MapCanvas canvas) {
		this.canvas = canvas;
	}

	private final MapCanvas canvas;

	public void mouseDoubleClick(MouseEvent e) {}

	public void mouseDown(MouseEvent e) {
		canvas.onMouseDown(e);
	}

	public void mouseUp(MouseEvent e) {
		canvas.onMouseUp(e);
	}
}
