/*
 * Calls refresh on the owning unit conversion panel whenever the widget it is attached to is
 * selected.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter
{
	private final UnitConversionPanel owner;
	
	RefreshListener(final UnitConversionPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.refresh();
	}
}
