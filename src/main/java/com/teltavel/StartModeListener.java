package com.teltavel;

import com.teltavel.ui.MessageDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Start the engine and switch to mode three.
 */
class StartModeListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the start mode listener.
	 * 
	 * @param explorer is the explorer.
	 */
	StartModeListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Start an extended, tracking mode.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		MessageDialog md = new MessageDialog(Explorer.shell);
		md.showAndWait(Explorer.engine);

		if (!Explorer.debugMode && !Explorer.engine.isReading())
		{
			return;
		}

		Explorer.engine.setForwarding(true);

		Explorer.getModeThreeItem(explorer).setEnabled(true);
		Explorer.getIndexThreeTool(explorer).setEnabled(true);
		explorer.setMode(3);

		Explorer.getStartItem(explorer).setEnabled(false);
		Explorer.getStopItem(explorer).setEnabled(true);
	}

} // StartModeListener
