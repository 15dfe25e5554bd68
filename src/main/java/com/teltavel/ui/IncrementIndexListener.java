/*
 * Reads the zero-based selection index of the edit dialog's count combo and passes it to setCount
 * as a one-based count.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IncrementIndexListener extends SelectionAdapter
{
	private final LocationEditDialog owner;
	
	IncrementIndexListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		int index = LocationEditDialog.getCountCombo(owner).getSelectionIndex();
		// Index 0 becomes count 1; with no selection, getSelectionIndex gives -1, which becomes 0.
		index++;
		owner.setCount(index);
	}
}
