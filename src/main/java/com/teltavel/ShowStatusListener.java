package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Show the status of the map view.
 */
class ShowStatusListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a show status listener.
	 * 
	 * @param e is the explorer.
	 */
	ShowStatusListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Show the status.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.cancelAnimation();
	} // widgetSelected

} // ShowStatusListener
