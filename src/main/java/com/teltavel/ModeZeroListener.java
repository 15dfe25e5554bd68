package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Set the view mode to zero on selection.
 */
class ModeZeroListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the mode-zero listener.
	 * 
	 * @param explorer is the explorer.
	 */
	ModeZeroListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Set the explorer to the zeroth mode.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (Explorer.debugMode)
		{
			explorer.setMode(0);
		}
		else if (Explorer.getModeZeroItem(explorer).getSelection())
		{
			explorer.setMode(0);
		}
	}

} // ModeZeroListener
