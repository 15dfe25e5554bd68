package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Set the view mode on selection.
 */
class ModeTwoListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the mode-two listener.
	 * 
	 * @param explorer is the explorer.
	 */
	ModeTwoListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Set the mode to two.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (Explorer.debugMode)
		{
			explorer.setMode(2);
		}
		else if (Explorer.getModeTwoItem(explorer).getSelection())
		{
			explorer.setMode(2);
		}
	}

} // ModeTwoListener
