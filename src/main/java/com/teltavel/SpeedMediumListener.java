package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Set the speed to medium on selection.
 */
class SpeedMediumListener extends SelectionAdapter
{
	private final Explorer explorer;

	/**
	 * Instantiate the medium-speed listener.
	 * 
	 * @param explorer is the explorer.
	 */
	SpeedMediumListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Handle medium-speed selection.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		MenuItem item = Explorer.getSpeedMediumItem(explorer);

		if (!Explorer.debugMode)
		{
			if (!item.getSelection())
			{
				return;
			}

			Explorer.mapView.setScale(100);
			Explorer.getSpeedLowItem(explorer).setSelection(false);
			Explorer.getSpeedHighItem(explorer).setSelection(false);
			Explorer.getSpeedMediumItem(explorer).setSelection(true);
			item = Explorer.getCountSettingsItem(explorer);
		}

		item.setEnabled(false);
	}

} // SpeedMediumListener
