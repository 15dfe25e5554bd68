/*
 * Ends the map search dialog with no chosen item by clearing confirmed, closing the shell, nulling
 * selectedItem and then marking the dialog confirmed.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the dialog and sets the selected location to null.
 */
class ClearLocationListener extends SelectionAdapter
{
	private final MapSearchDialog owner;
	
	ClearLocationListener(final MapSearchDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.confirmed = false;
		
		MapSearchDialog.getShell(owner).close();
		
		// These two fields are set only after close() returns, so anything run during the close
		// itself still sees confirmed as false.
		owner.selectedItem = null;
		
		owner.confirmed = true;
	}
}
