/*
 * Passes a selection event to the owning location picker dialog's onSearch handler and keeps no
 * other state.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SearchLocationListener extends SelectionAdapter
{
	private final LocationPickerDialog owner;
	
	SearchLocationListener(final LocationPickerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onSearch(event);
	}
}
