/*
 * Applies a level to the owning level dialog when selected, choosing between the level currently
 * chosen in the dialog and the level it started with.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckedApplyPageListener extends SelectionAdapter
{
	private final LevelDialog owner;
	
	CheckedApplyPageListener(final LevelDialog owner)
	{
		this.owner = owner;
	}

	public void widgetSelected(final SelectionEvent event)
	{
		final boolean stopped = CalendarPanel.stopped;
		final LevelDialog dl = owner;
		// The current level is applied only while the shared stopped flag is clear and the check
		// box is ticked.
		if (!stopped && dl.checkBox.getSelection())
		{
			owner.setLevel(owner.level);
			
			return;
		}
		// Reached when stopped is set or the box is unticked, so the starting level is applied
		// instead.
		owner.setLevel(owner.initialLevel);
	}
}
