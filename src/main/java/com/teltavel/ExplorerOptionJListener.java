package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the open map dialog.
 */
class ExplorerOptionJListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instanstiate the listener.
	 * 
	 * @param e is the explorer.
	 */
	ExplorerOptionJListener(Explorer e)
	{
		super();
		this.explorer = e;
	}

	/**
	 * Open the file dialog.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.openFile();
	}

} // ExplorerOptionJListener
