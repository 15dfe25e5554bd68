package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection adapter that hides the maps when
 * its menu item is selected.
 */
class ShowPanelFalseListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the listener.
	 * 
	 * @param explr the explorer.
	 */
	ShowPanelFalseListener(Explorer explr)
	{
		super();
		this.explorer = explr;
	}

	/**
	 * Hide the maps.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.setMapsVisible(false);
	}

} // ShowPanelFalseListener
