package com.teltavel;

import com.teltavel.ui.CountSettingsDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Set the speed to high on selection.
 */
class SpeedHighListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the high-speed listener.
	 * 
	 * @param explorer is the explorer.
	 */
	SpeedHighListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Handle the selection of the high-speed menu item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		MenuItem item = Explorer.getSpeedHighItem(explorer);

		if (!Explorer.debugMode)
		{
			if (!item.getSelection())
			{
				return;
			}

			Explorer.mapView.setScale(CountSettingsDialog.getCount());
			Explorer.getSpeedLowItem(explorer).setSelection(false);
			Explorer.getSpeedMediumItem(explorer).setSelection(false);
			Explorer.getSpeedHighItem(explorer).setSelection(true);
			item = Explorer.getCountSettingsItem(explorer);
		}

		item.setEnabled(true);
	}

} // SpeedHighListener
