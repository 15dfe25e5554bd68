/*
 * Routes a selection event to the owning icon location edit dialog's pickLocation method, adding
 * no logic of its own.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PickLocationListener extends SelectionAdapter
{
	private final IconLocationEditDialog owner;
	
	PickLocationListener(final IconLocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.pickLocation(event);
	}
}
