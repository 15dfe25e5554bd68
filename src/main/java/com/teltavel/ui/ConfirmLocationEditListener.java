package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfirmLocationEditListener extends SelectionAdapter
{
	private final LocationEditDialog2 owner;

	ConfirmLocationEditListener(final LocationEditDialog2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onConfirm(event);
	}
}
