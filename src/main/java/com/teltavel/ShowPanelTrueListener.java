package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection adapter that shows the maps when
 * its menu item is selected.
 */
class ShowPanelTrueListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the listener.
	 * 
	 * @param explr the explorer.
	 */
	ShowPanelTrueListener(Explorer explr)
	{
		super();
		this.explorer = explr;
	}

	/**
	 * Show the maps.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.setMapsVisible(true);
	}

} // ShowPanelTrueListener
