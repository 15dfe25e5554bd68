/*
 * Routes a selection event straight to the owning location edit dialog's onConfirm handler, adding
 * no logic of its own.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfirmEditListener extends SelectionAdapter
{
	private final LocationEditDialog owner;
	
	ConfirmEditListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onConfirm(event);
	}
}
