package com.teltavel;

import com.teltavel.ui.SettingsDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the open-dialog menu item being selected.
 */
class OpenDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a open-dialog listener.
	 * 
	 * @param explorer is the explorer.
	 */
	OpenDialogListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		new SettingsDialog().show(Explorer.shell);

	} // widgetSelected

} // OpenDialogListener
