/*
 * Routes a selection event straight to the owning icon location edit dialog's onConfirm handler,
 * adding no logic of its own.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfirmLocationEditListener extends SelectionAdapter
{
	private final IconLocationEditDialog owner;

	ConfirmLocationEditListener(final IconLocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onConfirm(event);
	}
}
