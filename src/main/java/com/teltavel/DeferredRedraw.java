package com.teltavel;

import com.teltavel.overlay.ScaleOverlay;

/**
 * Runnable for a later canvas repaint: it draws the scale overlay into the view image, then asks
 * for a redraw, and for an immediate one when forceRedraw is set.
 */
class DeferredRedraw implements Runnable {
	private final MapCanvas canvas;
	private final boolean forceRedraw;

	DeferredRedraw(MapCanvas canvas, boolean forceRedraw) {
		this.canvas = canvas;
		this.forceRedraw = forceRedraw;
	}

	public void run() {
		if (!Explorer.debugMode) {
			if (canvas.isDisposed()) //Ignore pending paint request after canvas has been disposed
				return;
			// The overlay is drawn into the image before redraw, so the next paint shows it.
			ScaleOverlay.drawOverlay(MapCanvas.getView(canvas).getImage(), MapCanvas.getView(canvas).getZoom());
			canvas.redraw();
			// update makes the queued paint run now instead of waiting for the event loop.
			if (forceRedraw)
				canvas.update();
		} else if (canvas.isDisposed()) {
			canvas.update();
		}
	}
}
