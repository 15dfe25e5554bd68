/*
 * Passes a selection event to the owning location picker dialog's onConfirm handler, holding
 * nothing but that dialog.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfirmPickerListener extends SelectionAdapter
{
	private final LocationPickerDialog owner;
	
	ConfirmPickerListener(final LocationPickerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onConfirm(event);
	}
}
