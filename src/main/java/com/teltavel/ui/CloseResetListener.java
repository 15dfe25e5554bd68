/*
 * Closes the area selection dialog's shell and then clears its accepted flag, so the dialog ends
 * as not accepted.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseResetListener extends SelectionAdapter
{
	private final AreaSelectionDialog owner;
	
	CloseResetListener(final AreaSelectionDialog owner)
	{
		this.owner = owner;
	}
	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.dialogShell.close();
		owner.accepted = false;
	}
}
