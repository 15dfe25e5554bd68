package com.teltavel;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener that calls zoomIn when the event count is positive and zoomOut otherwise; in debugMode
 * a positive count calls both.
 */
class EventForwarder implements Listener {
	EventForwarder(MapCanvas canvas) {
		this.canvas = canvas;
	}
	
	private final MapCanvas canvas;
	
	public void handleEvent(Event event) {
		if (event.count > 0) {
			canvas.zoomIn();
			if (!Explorer.debugMode)
				return;
		}
		canvas.zoomOut();
	}
}
