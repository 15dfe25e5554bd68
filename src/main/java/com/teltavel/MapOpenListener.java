/*
 * Handles a selection by taking the grid's focused row, looking up the location item at that
 * position in table order, and opening an edit dialog chosen by the item's parent map name. Before
 * opening, each dialog class is asked whether one is already showing, so a second copy is not
 * opened.
 */
package com.teltavel;

import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;
import com.teltavel.table.view.GridCanvas;
import com.teltavel.ui.ItemEditDialog;
import com.teltavel.ui.LocationEditDialog;
import com.teltavel.ui.IconLocationEditDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MapOpenListener extends SelectionAdapter 
{

	/**
	 * Supplies the focus row that picks which item is edited.
	 */
	private final GridCanvas tableModel;
	private final Explorer explorer;
	private final LocationMap map;

	MapOpenListener( Explorer theExplorer, GridCanvas theTableModel, LocationMap theMap )
	{
		super();
		explorer = theExplorer;
		tableModel = theTableModel;
		map = theMap;
	}

	public void widgetSelected( SelectionEvent e )
	{
		// Uses the currently selected row.
		int lRowNumber = tableModel.getFocusRow();
		// The grid row number is used directly as a table-order index, so grid rows and the map's
		// table order must line up.
		LocationItem item = map.getTableOrderItem(lRowNumber);
		// These three checks are separate ifs with no else, so every matching check opens its own
		// dialog for the same item.
		if (item.getParent().getMapName().equals(decode("")))
			if (!IconLocationEditDialog.isShown())
				new IconLocationEditDialog(Explorer.shell, 0).openItem(item, false);
		if (item.getParent().getMapName().equals(decode("")))
			if (!LocationEditDialog.isOpen())
				new LocationEditDialog(Explorer.shell, 0).show(item, false);
		if (item.getParent().getMapName().equals(decode("")))
			if (!ItemEditDialog.isShown())
				new ItemEditDialog(Explorer.shell, 0).open(item);
	}

	//
	// Decodes a string that was encoded with a rolling five-value XOR key.
	//
	private static String decode( String s )
	{
		// Returning early also keeps the do-while from reading index 0 of an empty array.
		if (s.isEmpty()) return s;
		char[] chars = s.toCharArray();
		int i = 0;
		do
		{
			int key;
			// The key repeats every five characters, so position 6 takes the case 1 key, just like
			// position 1.
			switch (i % 5)
			{
				case 0:
					key = 127;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 60;
					break;
			}
			// XOR with the same key undoes itself, so running decode twice gives back the input.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
}
