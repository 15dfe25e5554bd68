/*
 * Handles scale moves in the count settings dialog by storing the scale value as the shared
 * default count, moving the combo to match and saving when the default box is ticked.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageSliderListener extends SelectionAdapter
{
	private final CountSettingsDialog owner;
	
	PageSliderListener(final CountSettingsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		final boolean stopped = CalendarPanel.stopped;
		final int index = owner.countScale.getSelection();
		if (!stopped)
		{
			// A value equal to the current default count returns early, before anything is stored
			// or saved.
			if (index == CountSettingsDialog.defaultCount) return;
				
			CountSettingsDialog.defaultCount = owner.countScale.getSelection();
			
			System.out.println(decode("")+CountSettingsDialog.defaultCount);
			
			// Combo items are one-based, so count 5 selects combo index 4.
			owner.countCombo.select(CountSettingsDialog.defaultCount - 1);
			
			System.out.println(decode("")+owner.countCombo.getSelectionIndex());
		}
		
		// While stopped, the scale value decides alone: any nonzero value saves the unchanged
		// defaultCount.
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
		// Each character is XORed with a key chosen by its position modulo five; empty input
		// returns before the do-while touches chars[0].
		if (text.isEmpty()) return text;
		final char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			final int key;
			switch (i % 5)
			{
				case 0: key = 88; break;
				case 1: key = 82; break;
				case 2: key = 80; break;
				case 3: key = 123; break;
				default: key = 21; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
}
