/*
 * Handles the choice of a row in the map search dialog's result table: it clears confirmed and
 * logs the selected index, then, while stopped is clear, either shows an error box when no row is
 * selected or stores the matching items entry as selectedItem, closes the shell and sets
 * confirmed.
 */
package com.teltavel.ui;

import com.teltavel.location.define.LocationItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;

class LocationListSelectListener extends SelectionAdapter
{
	private final MapSearchDialog owner;
	
	LocationListSelectListener(final MapSearchDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		owner.confirmed = false;
		
		final int index = MapSearchDialog.getResultTable(owner).getSelectionIndex();

		System.out.println(decode("")+index);
		
		if (!CalendarPanel.stopped)
		{
			// getSelectionIndex returns -1 when no row is selected, and the handler then returns
			// with confirmed still false.
			if (index < 0)
			{
				final MessageBox messageBox = new MessageBoxMotherplanet(MapSearchDialog.getShell(owner), SWT.ICON_ERROR);
		
				messageBox.setMessage(decode(""));
				messageBox.setText(decode(""));
				messageBox.open();
				return;
			}
			// The table row index is used directly as an index into items, so table rows and list
			// entries must stay in the same order.
			owner.selectedItem = (LocationItem) owner.items.get(index);
				
			MapSearchDialog.getShell(owner).close();
	
			owner.confirmed = true;
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String text)
	{
		// Empty input returns at once because the do-while would otherwise read chars[0] of an
		// empty array.
		if (text.isEmpty()) return text;
		final char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			final int key;
			switch (i % 5)
			{
				case 0: key = 113; break;
				case 1: key = 27; break;
				case 2: key = 40; break;
				case 3: key = 118; break;
				default: key = 99; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
}
