package com.teltavel;

import com.teltavel.ui.AngleDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the menu item that opens the angle dialog.
 */
class AboutDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the listener.
	 * 
	 * @param e is the explorer.
	 */
	AboutDialogListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Display the angle dialog.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		new AngleDialog(Explorer.shell);
	}

} // AboutDialogListener
