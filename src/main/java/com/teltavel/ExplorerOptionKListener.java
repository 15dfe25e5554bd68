package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the print option.
 */
class ExplorerOptionKListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the explorer option K listener.
	 * 
	 * @param e is the explorer.
	 */
	ExplorerOptionKListener(Explorer e)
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

} // ExplorerOptionKListener
