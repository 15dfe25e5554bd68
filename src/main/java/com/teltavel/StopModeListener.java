package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Stop the engine and leave mode three.
 */
class StopModeListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the stop mode listener.
	 * 
	 * @param explorer is the explorer.
	 */
	StopModeListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Stop and reset mode.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.engine.close();
		Explorer.engine.setForwarding(false);

		if (!Explorer.debugMode)
		{
			if (explorer.currentMode == 3)
			{
				explorer.setMode(1);
			}
			Explorer.getModeThreeItem(explorer).setEnabled(false);
			Explorer.getIndexThreeTool(explorer).setEnabled(false);
			Explorer.getStartItem(explorer).setEnabled(true);
		}

		Explorer.getStopItem(explorer).setEnabled(false);
	}

} // StopModeListener
