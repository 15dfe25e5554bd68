package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle the medium-flag menu item.
 */
class FlagMediumListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instatntiate the medium-flag listener.
	 * 
	 * @param e is the explorer.
	 */
	FlagMediumListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the medium flag menu item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.updateMenuFlags(65536,
				Explorer.getFlagMediumItem(explorer).getSelection());
	}

} // FlagMediumListener
