/*
 * Second selection listener for the unit pixels panel; its widgetSelected body is empty, so
 * selecting the widget triggers nothing here.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NoOpPixelsSecondListener extends SelectionAdapter
{
	@SuppressWarnings("unused")
	private final UnitPixelsPanel owner;
	
	NoOpPixelsSecondListener(final UnitPixelsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
	}
}
