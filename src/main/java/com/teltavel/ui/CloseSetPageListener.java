/*
 * Sets the level dialog's enabled flag, closes its shell, then restores level to initialLevel,
 * dropping any level picked with the combo or scale.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSetPageListener extends SelectionAdapter
{
	private final LevelDialog owner;
	
	CloseSetPageListener(final LevelDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.enabled = true;
		
		owner.dialogShell.close();
		
		owner.level = owner.initialLevel;
	}
}
