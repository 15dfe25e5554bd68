/*
 * Menu handler for the logo overlay: the item's checked state decides whether ScaleOverlay shows
 * or hides the logo, and the map is then redrawn so the new state is painted.
 */
package com.teltavel;

import com.teltavel.overlay.ScaleOverlay;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

class LogoToggleListener extends SelectionAdapter {

	private final Explorer explorer;
	private final MenuItem menuItem;

	LogoToggleListener(Explorer explorer, MenuItem menuItem) {
		this.explorer = explorer;
		this.menuItem = menuItem;
	}
	
	public void widgetSelected(SelectionEvent event) {
		if (menuItem.getSelection()) {
			ScaleOverlay.showLogoOn();
			if (Explorer.debugMode) ScaleOverlay.hideLogo();
		} else {
			ScaleOverlay.hideLogo();
		}
		Explorer.mapView.redrawMap();	
	}
}
