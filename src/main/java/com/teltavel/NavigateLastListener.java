package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Navigate the map view to the last.
 */
class NavigateLastListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the navigator.
	 */
	NavigateLastListener(Explorer explr)
	{
		super();
		this.explorer = explr;
	}

	/**
	 * Navigate to the last.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.panLeft();
	} // widgetSelected

} // NavigateLastListener
