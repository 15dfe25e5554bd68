/*
 * Marks the owning count settings dialog as closed and then closes its shell, leaving every count
 * value as it was.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseDialogListener extends SelectionAdapter
{
	private final CountSettingsDialog owner;
	
	CloseDialogListener(final CountSettingsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.closed = true;
		
		owner.shell.close();
	}
}
