/*
 * Passes a selection event to the owning location picker dialog's onClose handler and keeps only
 * that dialog reference.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClosePickerListener extends SelectionAdapter
{
	private final LocationPickerDialog owner;
	
	ClosePickerListener(final LocationPickerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onClose(event);
	}
}
