package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Set the view mode on selection.
 */
class ModeThreeListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate a mode-three listener.
	 * 
	 * @param explorer is the explorer.
	 */
	ModeThreeListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Set the view mode.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (Explorer.debugMode)
		{
			explorer.setMode(3);
		}
		else if (Explorer.getModeThreeItem(explorer).getSelection())
		{
			explorer.setMode(3);
		}
	}

} // ModeThreeListener
