/*
 * Syncs the level dialog's level and combo when the scale moves, and applies the level when the
 * check box is ticked.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageSliderSyncListener extends SelectionAdapter
{
	private final LevelDialog owner;
	
	PageSliderSyncListener(final LevelDialog owner)
	{
		this.owner = owner;
	}

	public void widgetSelected(final SelectionEvent event)
	{
		final boolean stopped = CalendarPanel.stopped;
		final int index = owner.levelScale.getSelection();
		if (!stopped)
		{
			if (index == owner.level) return;
				
			owner.level = owner.levelScale.getSelection();
			
			// Scale value and combo index are the same number here, so scale 3 selects combo item
			// 3.
			owner.levelCombo.select(owner.level);
		}
		
		if (stopped ? index != 0 : owner.checkBox.getSelection())
		{
			owner.setLevel(owner.level);
		}
	}
}
