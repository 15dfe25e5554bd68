/*
 * Passes the menu selection to the explorer it was built with, which creates a new map from a
 * colour; the event itself is never read.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the new-from-colour menu item being selected.
 */
class NewFromColorMenuListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a new-from-colour menu listener.
	 * 
	 * @param e is the explorer.
	 */
	NewFromColorMenuListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.newMapFromColor();

	} // widgetSelected

} // NewFromColorMenuListener
