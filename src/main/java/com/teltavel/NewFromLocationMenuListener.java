/*
 * Passes the menu selection to the explorer it was built with, which creates a new map from a
 * location; the event itself is never read.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the new-from-location menu item being selected.
 */
class NewFromLocationMenuListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a new-from-location menu listener.
	 * 
	 * @param e is the explorer.
	 */
	NewFromLocationMenuListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.newMapFromLocation();

	} // widgetSelected

} // NewFromLocationMenuListener
