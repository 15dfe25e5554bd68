/*
 * Asks the explorer it was built with to open a file whenever the menu item is selected.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the open map dialog.
 */
class OpenFileMenuListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instanstiate the listener.
	 * 
	 * @param e is the explorer.
	 */
	OpenFileMenuListener(Explorer e)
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

} // OpenFileMenuListener
