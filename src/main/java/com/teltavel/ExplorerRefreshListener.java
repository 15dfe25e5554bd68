package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A listener that detaches the shell of the Explorer.
 */
class ExplorerRefreshListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the refresh listener.
	 * 
	 * @param explorer the explorer instance.
	 */
	ExplorerRefreshListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Detach the shell.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.detachShell();
	}

} // ExplorerRefreshListener
