package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Navigate the map view to the first.
 */
class NavigateFirstListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the navigator.
	 */
	NavigateFirstListener(Explorer explr)
	{
		super();
		this.explorer = explr;
	}

	/**
	 * Navigate to the first.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.panRight();
	} // widgetSelected

} // NavigateFirstListener
