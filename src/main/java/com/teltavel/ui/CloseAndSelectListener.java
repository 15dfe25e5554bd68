/*
 * Marks the count settings dialog closed, closes its shell, then resets the shared default count
 * to the dialog's initial count.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseAndSelectListener extends SelectionAdapter
{
	private final CountSettingsDialog owner;
	
	CloseAndSelectListener(final CountSettingsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.closed = true;
		
		owner.shell.close();
		
		// Because defaultCount is static, this rollback is seen by every CountSettingsDialog
		// instance.
		CountSettingsDialog.defaultCount = owner.initialCount;
	}
}
