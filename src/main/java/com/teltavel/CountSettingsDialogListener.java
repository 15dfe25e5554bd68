/*
 * Opens a modal settings dialog when its menu item is chosen and hands the number the dialog
 * returns to the map view's scale.
 */
package com.teltavel;

import com.teltavel.ui.CountSettingsDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handle the count settings menu item being selected.
 */
class CountSettingsDialogListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the listener.
	 * 
	 * @param e is the explorer.
	 */
	CountSettingsDialogListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Ask for a speed and apply it to the map view.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		final int result;

		// application-modal dialog with title, close box and border
		result = new CountSettingsDialog(Explorer.shell, 67680,
				Explorer.mapView.getLayerLevel()).open();

		// The dialog starts from the view's current layer level, and whatever open() returns goes
		// to setScale unchecked.
		Explorer.mapView.setScale(result);

	}

} // CountSettingsDialogListener
