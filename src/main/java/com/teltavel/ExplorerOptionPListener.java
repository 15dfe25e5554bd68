package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the ToggleOptionP menu item being selected.
 */
class ExplorerOptionPListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a OptionP listener.
	 * 
	 * @param e is the explorer.
	 */
	ExplorerOptionPListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.newMapFromColor();

	} // widgetSelected

} // ExplorerOptionPListener
