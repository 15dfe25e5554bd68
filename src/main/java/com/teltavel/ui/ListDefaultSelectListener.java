/*
 * Copies the selected result's text into the search field and selects that item in the main view.
 */
package com.teltavel.ui;

import com.teltavel.SettingsStore;
import com.teltavel.location.define.LocationItem;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ListDefaultSelectListener implements Listener
{
	private final MapSearchDialog owner;

	ListDefaultSelectListener(MapSearchDialog owner)
	{
		this.owner = owner;
	}

	public void handleEvent(Event event)
	{
		// Set before the search text changes, so the type-ahead listener clears it and skips one
		// lookup.
		MapSearchDialog.setUpdating(owner, true);
		int index = MapSearchDialog.getResultTable(owner).getSelectionIndex();
		LocationItem item = (LocationItem) owner.items.get(index);
		MapSearchDialog.getSearchText(owner).setText(item.getText());
		SettingsStore.getMainView().selectItem(item);
	}
}
