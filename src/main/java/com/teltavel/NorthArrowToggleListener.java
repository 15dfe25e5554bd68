/*
 * Menu handler for the north arrow overlay: each selection reads the item's checked state, shows
 * or hides the arrow in ScaleOverlay, and redraws the map so the change appears immediately.
 */
package com.teltavel;

import com.teltavel.overlay.ScaleOverlay;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class NorthArrowToggleListener extends SelectionAdapter {
	
	private final Explorer explorer;
	private final MenuItem menuItem;

	NorthArrowToggleListener(Explorer explorer, MenuItem menuItem) {
		this.explorer = explorer;
		this.menuItem = menuItem;
	}
	public void widgetSelected(SelectionEvent event) {
		if (menuItem.getSelection()){
			ScaleOverlay.showNorthArrowOn();
			if (Explorer.debugMode) ScaleOverlay.hideNorthArrow();
		} else {
			ScaleOverlay.hideNorthArrow();
		}
		Explorer.mapView.redrawMap();
	}
}
