package com.teltavel;

import com.teltavel.ui.MapSearchDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the FilterDialog menu item being selected.
 */
class FilterDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the FilterDialog listener.
	 * 
	 * @param e is the explorer.
	 */
	FilterDialogListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Display the map search dialog.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		MapSearchDialog fd = new MapSearchDialog(Explorer.shell, 0);
		fd.open();
	} // widgetSelected

} // FilterDialogListener
