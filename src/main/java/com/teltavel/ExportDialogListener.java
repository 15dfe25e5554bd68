package com.teltavel;

import com.teltavel.ui.RouteDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listen for the ExportDialog menu item being selected.
 */
class ExportDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate a ExportDialog listener.
	 * 
	 * @param e is the explorer.
	 */
	ExportDialogListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Handle the selection of the item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		RouteDialog xd = new RouteDialog(Explorer.shell, SWT.NONE);
		xd.show();

	} // widgetSelected

} // ExportDialogListener
