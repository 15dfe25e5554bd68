/*
 * Scrolls to and selects the first result whose search string sorts at or after the lower-cased
 * typed text, unless the dialog flags an update.
 */
package com.teltavel.ui;

import java.util.Arrays;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TableTypeAheadListener implements Listener
{
	private final MapSearchDialog owner;

	TableTypeAheadListener(MapSearchDialog owner)
	{
		this.owner = owner;
	}

	public void handleEvent(Event event)
	{
		if (MapSearchDialog.isUpdating(owner))
		{
			MapSearchDialog.setUpdating(owner, false);
			return;
		}

		String searchString = MapSearchDialog.getSearchText(owner).getText().toLowerCase();
		// binarySearch needs searchStrings sorted; a miss returns −(insertion point) − 1, so −3
		// becomes row 2, and past the end is clamped to the last row.
		int index = Arrays.binarySearch(owner.searchStrings, searchString);

		if (index < 0)
		{
			index = -index - 1;
		}

		index = Math.min(index, owner.items.size() - 1);
		MapSearchDialog.getResultTable(owner).setTopIndex(index);
		MapSearchDialog.getResultTable(owner).select(index);
	}
}
