/*
 * Passes a selection event to the owning route dialog's onClose handler and keeps no other state.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RouteCloseListener extends SelectionAdapter
{
	private final RouteDialog owner;
	
	RouteCloseListener(final RouteDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.onClose(event);
	}
}
