package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Navigate the map view to the next.
 */
class NavigateNextListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the navigator.
	 */
	NavigateNextListener(Explorer explr)
	{
		super();
		this.explorer = explr;
	}

	/**
	 * Navigate to the next.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.panDown();
	} // widgetSelected

} // NavigateNextListener
