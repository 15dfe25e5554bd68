/*
 * Passes a selection event to the owning route dialog's setFirstPoint method, which receives the
 * event as is.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstPointListener extends SelectionAdapter
{
	private final RouteDialog owner;
	
	FirstPointListener(final RouteDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.setFirstPoint(event);
	}
}
