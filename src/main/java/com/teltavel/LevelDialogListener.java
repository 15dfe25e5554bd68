/*
 * Opens a modal level dialog when its menu item is chosen and applies the level the dialog returns
 * to the map view.
 */
package com.teltavel;

import com.teltavel.ui.LevelDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle the level menu item being selected.
 */
class LevelDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the listener.
	 * 
	 * @param e is the explorer.
	 */
	LevelDialogListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Ask for a level and apply it to the map view.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		final int result;

		// application-modal dialog with title, close box and border
		result = new LevelDialog(Explorer.shell, 67680,
				Explorer.mapView.getZoomIndex()).open();

		// The dialog starts at the view's current zoom index, and its result goes to setZoomLevel
		// unchecked.
		Explorer.mapView.setZoomLevel(result);

	}

} // LevelDialogListener
