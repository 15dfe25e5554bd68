package com.teltavel;

import com.teltavel.ui.LocationPickerDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the SearchDialog menu item being selected.
 */
class SearchDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a SearchDialog listener.
	 * 
	 * @param e is the explorer.
	 */
	SearchDialogListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		LocationPickerDialog fd = new LocationPickerDialog(Explorer.shell, 0);
		fd.open();
	} // widgetSelected

} // SearchDialogListener
