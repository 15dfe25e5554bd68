package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Set the speed to low on selection.
 */
class SpeedLowListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the low-speed listener.
	 * 
	 * @param explorer is the explorer.
	 */
	SpeedLowListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Handle the selection of this low-speed menu item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		MenuItem item = Explorer.getSpeedLowItem(explorer);

		if (!Explorer.debugMode)
		{
			if (!item.getSelection())
			{
				return;
			}

			Explorer.mapView.setScale(0);
			Explorer.getSpeedHighItem(explorer).setSelection(false);
			Explorer.getSpeedMediumItem(explorer).setSelection(false);
			Explorer.getSpeedLowItem(explorer).setSelection(true);
			item = Explorer.getCountSettingsItem(explorer);
		}

		item.setEnabled(false);
	}

} // SpeedLowListener
