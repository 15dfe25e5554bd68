/*
 * Passes a selection event to the owning route dialog's showResult method and keeps no other
 * state.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowResultListener extends SelectionAdapter
{
	private final RouteDialog owner;
	
	ShowResultListener(final RouteDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.showResult(event);
	}
}
