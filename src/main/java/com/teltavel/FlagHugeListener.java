package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Update the huge-mode flag.
 */
class FlagHugeListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a huge-flag listener.
	 * 
	 * @param e is the explorer.
	 */
	FlagHugeListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Request a redraw of with updated flags.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.updateMenuFlags(
				8388608,
				Explorer.getFlagHugeItem(explorer).getSelection());
	}

} // FlagHugeListener
