/*
 * Forwards a selection event to the owning area selection dialog's onAccept method and holds no
 * state besides that dialog.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AreaCancelListener extends SelectionAdapter
{
	private final AreaSelectionDialog owner;
	
	AreaCancelListener(final AreaSelectionDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onAccept(event);
	}
}
