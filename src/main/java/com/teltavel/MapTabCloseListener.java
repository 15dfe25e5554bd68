/*
 * Keeps application state in step when a map tab is closed. The tab's map is dropped from the
 * open-map list, its menu entry is unchecked, and the remaining maps are laid out again.
 */
package com.teltavel;

import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationMap;

import org.eclipse.swt.custom.CTabFolderAdapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.MenuItem;

/** 
 * A listener to handle the closing of a CTabItem.  
 */

class MapTabCloseListener extends CTabFolderAdapter {

	private final Explorer explorer;

	MapTabCloseListener(Explorer explorer) {
		this.explorer = explorer;
	}

    /* (non-Javadoc)
	 * @see org.eclipse.swt.custom.CTabFolderAdapter#itemClosed(org.eclipse.swt.custom.CTabFolderEvent)
	 */
	public void itemClosed(CTabFolderEvent event) {
		CTabItem item = (CTabItem) event.item;
		// The tab's title text is the key for finding the map, so tab titles must match the names
		// LocationRegistry knows.
		LocationMap locationMap =
			LocationRegistry.findMap(item.getText());
		Explorer.openMaps.remove(locationMap);
		MenuItem menuItem = (MenuItem)Explorer.menuMapItems.get(locationMap);
		menuItem.setSelection(false);
		explorer.maximizeMapsWhenSingle();
	}

}
