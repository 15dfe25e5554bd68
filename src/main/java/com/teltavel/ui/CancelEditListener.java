/*
 * Routes a selection event straight to the owning location edit dialog's onCancel handler and
 * keeps no state of its own.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CancelEditListener extends SelectionAdapter
{
	private final LocationEditDialog owner;
	
	CancelEditListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onCancel(event);
	}
}
