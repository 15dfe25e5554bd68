package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle the extended-flag menu item.
 */
class FlagExtendedListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the extended-flag listener.
	 * 
	 * @param e is the explorer.
	 */
	FlagExtendedListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle a selection of the menu item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.updateMenuFlags(393216,
				Explorer.getFlagExtendedItem(explorer).getSelection());
	}

} // FlagExtendedListener
