/*
 * When the map combo changes, records the new index as the map search dialog's static selected
 * index, looks up the map named by the combo item and refills the result table for it.
 */
package com.teltavel.ui;

import com.teltavel.location.LocationRegistry;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LocationComboListener extends SelectionAdapter
{
	private final MapSearchDialog owner;
    
	LocationComboListener(final MapSearchDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		final int index = MapSearchDialog.getCombo(owner).getSelectionIndex();
		if (!CalendarPanel.stopped)
		{
			// Picking the map already selected returns early, skipping the lookup and refill;
			// while stopped is set this check and the index update are skipped.
			if (index == MapSearchDialog.getSelectedIndex()) return;
				
			MapSearchDialog.setSelectedIndex(index);
		}
		
		final String text = MapSearchDialog.getCombo(owner).getItem(index);
		
		MapSearchDialog.fillTableFor(owner, LocationRegistry.findMap(text));
	}
}
