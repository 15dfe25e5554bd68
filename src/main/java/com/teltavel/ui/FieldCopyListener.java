/*
 * Resets the owning level dialog's level to its initial level on any event received while that
 * dialog is not enabled.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class FieldCopyListener implements Listener
{
	private final LevelDialog owner;

	FieldCopyListener(LevelDialog owner)
	{
		this.owner = owner;
	}

	public void handleEvent(Event event)
	{
		if ((owner.enabled))
			return;
		owner.level = owner.initialLevel;
	}
}
