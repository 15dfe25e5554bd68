/*
 * Sets a table row's text from the location item at the row's index in the owner's items list, so
 * rows and items must stay in the same order.
 */
package com.teltavel.ui;

import com.teltavel.location.define.LocationItem;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class TableItemTextListener implements Listener
{
	private final MapSearchDialog owner;

	TableItemTextListener(MapSearchDialog owner)
	{
		this.owner = owner;
	}

	public void handleEvent(Event event)
	{
		TableItem item = (TableItem)event.item;
		int index = MapSearchDialog.getResultTable(owner).indexOf(item);
		LocationItem locationItem = (LocationItem) owner.items.get(index);
		item.setText(locationItem.getText());
	}
}
