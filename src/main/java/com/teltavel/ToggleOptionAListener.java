package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Listen for the toggle-option-A menu itemn being selected.
 */
class ToggleOptionAListener extends SelectionAdapter
{

	private final Explorer explorer;
	private final MenuItem menuItem;

	/**
	 * Instantiate a toggle-option-A listener.
	 * 
	 * @param explorer is the explorer.
	 * @param i is the menu item.
	 */
	ToggleOptionAListener(Explorer explorer, MenuItem i)
	{
		super();
		this.explorer = explorer;
		this.menuItem = i;
	}

	/**
	 * Store the selection of the item and refresh the map view.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		SettingsStore.setValue(decode(""),
				new Boolean(menuItem.getSelection()));

		Explorer.mapView.refreshView();

	} // widgetSelected

	/**
	 * Decode a string obfuscated with a repeating five-value XOR key.
	 */
	private static String decode(String in)
	{
		if (in.isEmpty()) return in;
		char[] cc = in.toCharArray();
		int len = cc.length;

		char[] out = cc;
		int i = 0;

		do
		{
			out[i] = (char) ((((i % 5) == 0) ? 64
					: (((i % 5) == 1) ? 48 :
					(((i % 5) == 2) ? 11 :
					((i % 5) == 3 ? 88 : 95))))
					^ cc[i++]);
		}
		while (i < len);
		String decoded = new String(out);

		return decoded;
	}

} // ToggleOptionAListener
