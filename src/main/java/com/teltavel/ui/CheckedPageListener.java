/*
 * Saves a count through the owning count settings dialog when selected, choosing between the
 * shared static default count and the dialog's initial count.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckedPageListener extends SelectionAdapter
{
	private final CountSettingsDialog owner;
	
	CheckedPageListener(final CountSettingsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		final boolean stopped = CalendarPanel.stopped;
		final CountSettingsDialog dl = owner;
		// The default count is saved only while stopped is false and the default check box is
		// ticked; otherwise the initial count is saved.
		if (!stopped && dl.defaultCheck.getSelection())
		{
			owner.saveCount(CountSettingsDialog.defaultCount);
			return;
		}
		owner.saveCount(owner.initialCount);
	}
}
