/*
 * Routes a selection event straight to the owning icon location edit dialog's onCancel handler and
 * keeps no state beyond that reference.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CancelLocationEditListener extends SelectionAdapter
{
	private final IconLocationEditDialog owner;
	
	CancelLocationEditListener(final IconLocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onCancel(event);
	}
}
