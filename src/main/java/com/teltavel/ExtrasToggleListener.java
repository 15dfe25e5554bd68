/*
 * Menu handler for the extras overlay: each selection reads the item's checked state, shows or
 * hides the extras in ScaleOverlay, then redraws the map so the change is painted at once.
 */
package com.teltavel;

import com.teltavel.overlay.ScaleOverlay;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class ExtrasToggleListener extends SelectionAdapter {

	private final Explorer explorer;
	private final MenuItem menuItem;

	ExtrasToggleListener(Explorer explorer, MenuItem menuItem) {
		this.explorer = explorer;
		this.menuItem = menuItem;
	}
	
	public void widgetSelected(SelectionEvent event) {
		if (menuItem.getSelection()){
			ScaleOverlay.showExtrasOn();
			if (Explorer.debugMode) ScaleOverlay.hideExtras();
		} else {
			ScaleOverlay.hideExtras();
		}
		Explorer.mapView.redrawMap();
	}
}
