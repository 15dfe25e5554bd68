/*
 * Selection listener whose widgetSelected does nothing, so attaching it to a location edit dialog
 * widget adds no behaviour.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NoOpEditListener extends SelectionAdapter
{
	@SuppressWarnings("unused")
	private final LocationEditDialog owner;
	
	NoOpEditListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
	}
}
