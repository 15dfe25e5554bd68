package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Navigate the map view to the previous.
 */
class NavigatePreviousListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the navigator.
	 */
	NavigatePreviousListener(Explorer explr)
	{
		super();
		this.explorer = explr;
	}

	/**
	 * Navigate to the previous.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.panUp();
	} // widgetSelected

} // NavigatePreviousListener
