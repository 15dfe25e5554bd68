/*
 * Deletes the location item under the table's focused row, removing it through the item's own
 * parent rather than through the map.
 */
package com.teltavel;

import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;
import com.teltavel.table.view.GridCanvas;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveLocationItemListener extends SelectionAdapter {

	private final Explorer explorer;
	private final GridCanvas table;
	private final LocationMap map;
	
	RemoveLocationItemListener(Explorer explorer, GridCanvas table, LocationMap map) {
		this.explorer = explorer;
		this.table = table;
		this.map = map;
	}
	
	public void widgetSelected(SelectionEvent event) {
		// The focused row is turned into an item by the map's table order, so it must be a valid
		// index into that order.
		int i = table.getFocusRow();
		LocationItem locationItem = map.getTableOrderItem(i);
		locationItem.getParent().removeItem(locationItem);
	}

}
