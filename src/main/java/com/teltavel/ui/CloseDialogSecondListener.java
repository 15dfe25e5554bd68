/*
 * Sets the owning level dialog's enabled flag and closes its shell, without changing level or
 * initialLevel.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseDialogSecondListener extends SelectionAdapter
{
	private final LevelDialog owner;
	
	CloseDialogSecondListener(final LevelDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.enabled = true;
		owner.dialogShell.close();
	}
}
