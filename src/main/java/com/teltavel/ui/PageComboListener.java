/*
 * Keeps the count settings dialog's combo, scale and static default count in step when the combo
 * changes, and saves the count when the default box is ticked.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageComboListener extends SelectionAdapter
{
	private final CountSettingsDialog owner;
    
	PageComboListener(final CountSettingsDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		final boolean stopped = CalendarPanel.stopped;
		final int index = owner.countCombo.getSelectionIndex() + 1; // the items start at 1
		if (!stopped)
		{
			// Choosing the item that already matches defaultCount returns early, so selecting it
			// again neither re-syncs nor saves.
			if (index == CountSettingsDialog.defaultCount) return;
			
			CountSettingsDialog.defaultCount = owner.countCombo.getSelectionIndex() + 1;
			
			owner.countCombo.select(CountSettingsDialog.defaultCount - 1);
			
			System.out.println(decode("")+owner.countCombo.getSelectionIndex());
			
			// The scale holds the count itself while the combo holds count minus one, e.g. combo
			// index 2 sets defaultCount 3 and scale 3.
			owner.countScale.setSelection(CountSettingsDialog.defaultCount);
			
			System.out.println(decode("")+CountSettingsDialog.defaultCount);
		}
		
		// While stopped, the save test is whether the one-based index is nonzero instead of the
		// check box; index is 0 only when the combo has no selection (-1).
		if (stopped ? index != 0 : owner.defaultCheck.getSelection())
		{
			owner.saveCount(CountSettingsDialog.defaultCount);
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String text)
	{
		// The do-while touches chars[0] before its test, so empty input must return here first.
		if (text.isEmpty()) return text;
		final char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			final int key;
			switch (i % 5)
			{
				case 0: key = 53; break;
				case 1: key = 127; break;
				case 2: key = 126; break;
				case 3: key = 10; break;
				default: key = 92; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
}
