/*
 * Forwards a selection event to the owning location edit dialog's addRow method, passing the event
 * through unchanged.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRowListener extends SelectionAdapter
{
	private final LocationEditDialog owner;
	
	AddRowListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.addRow(event);
	}
}
