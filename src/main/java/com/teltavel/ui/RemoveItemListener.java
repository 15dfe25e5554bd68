package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** 
 * Removes the selected row from the table and saves the item.
 */
class RemoveItemListener extends SelectionAdapter
{
	private final LocationEditDialog owner;
	
	RemoveItemListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		final int index = LocationEditDialog.getPairTable(owner).getSelectionIndex();
		LocationEditDialog.getPairTable(owner).remove(index);
		owner.saveItem();
	}
}
