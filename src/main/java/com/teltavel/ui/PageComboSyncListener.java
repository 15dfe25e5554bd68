/*
 * Syncs the level dialog's level, combo and scale when the combo changes, and applies the level
 * when the check box is ticked.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageComboSyncListener extends SelectionAdapter
{
    
	private final LevelDialog owner;
	
	PageComboSyncListener(final LevelDialog owner)
	{
		this.owner = owner;
	}

	public void widgetSelected(final SelectionEvent event)
	{
		final boolean stopped = CalendarPanel.stopped;
		final int index = owner.levelCombo.getSelectionIndex();
		if (!stopped)
		{
			if (index == owner.level) return;
				
			owner.level = owner.levelCombo.getSelectionIndex();
			
			owner.levelScale.setSelection(owner.level);
		}
		
		// Unlike the count dialog, the combo index is the level itself with no one-based shift;
		// while stopped, any nonzero index applies the current level.
		if (stopped ? index != 0 : owner.checkBox.getSelection())
		{
			owner.setLevel(owner.level);
		}
	}
}
