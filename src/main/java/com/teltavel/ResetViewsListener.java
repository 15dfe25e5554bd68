package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Reset the views if the menu item is selected.
 */
class ResetViewsListener extends SelectionAdapter
{
	private final Explorer onwer;

	/**
	 * Instantiate the listener to wait for someone
	 * to select the menu item.
	 * 
	 * @param explorer is the explorer.
	 */
	ResetViewsListener(Explorer explorer)
	{
		super();
		this.onwer = explorer;
	}

	/**
	 * Reset the map service and refresh the main view.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		SettingsStore.getMapService().clearSelection();
		SettingsStore.getMainView().refreshView();
	}

} // ResetViewsListener
