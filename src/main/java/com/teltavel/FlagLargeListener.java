package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Update the large-mode flag.
 */
class FlagLargeListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the Large listener.
	 * 
	 * @param e is the explorer.
	 */
	FlagLargeListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Update the Large flags.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.updateMenuFlags(
				524288,
				Explorer.getFlagLargeItem(explorer).getSelection());
	}

} // FlagLargeListener
