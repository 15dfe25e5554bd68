/*
 * Selection listener whose widgetSelected does nothing, so attaching it to a unit pixels panel
 * widget adds no behaviour.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NoOpPixelsListener extends SelectionAdapter
{
	@SuppressWarnings("unused")
	private final UnitPixelsPanel owner;
	
	NoOpPixelsListener(final UnitPixelsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
	}
}
