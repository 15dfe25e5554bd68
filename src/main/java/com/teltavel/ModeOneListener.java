package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Set the view mode on selection.
 */
class ModeOneListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the mode-one listener.
	 * 
	 * @param explorer is the explorer.
	 */
	ModeOneListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Set the mode to one.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (Explorer.debugMode)
		{
			explorer.setMode(1);
		}
		else if (Explorer.getModeOneItem(explorer).getSelection())
		{
			explorer.setMode(1);
		}
	}

} // ModeOneListener
