package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the ToggleOptionO menu item being selected.
 */
class ExplorerOptionOListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a OptionO listener.
	 * 
	 * @param e is the explorer.
	 */
	ExplorerOptionOListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.newMapFromLocation();

	} // widgetSelected

} // ExplorerOptionOListener
