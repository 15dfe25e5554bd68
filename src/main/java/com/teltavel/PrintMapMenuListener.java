/*
 * Asks the explorer it was built with to print the map whenever the menu item is selected.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the print option.
 */
class PrintMapMenuListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the explorer option K listener.
	 * 
	 * @param e is the explorer.
	 */
	PrintMapMenuListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Print the map.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.printMap();
	}

} // PrintMapMenuListener
