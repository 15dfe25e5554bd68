package com.teltavel;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * Passes every mouse move event straight to the canvas handler onMouseMove.
 */
class MouseMoveForwarder implements MouseMoveListener {
	MouseMoveForwarder(MapCanvas canvas) {
		this.canvas = canvas;
	}

	private final MapCanvas canvas;

	public void mouseMove(MouseEvent e) {
		canvas.onMouseMove(e);
	}
}
