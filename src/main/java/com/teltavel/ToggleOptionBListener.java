package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Listen for the toggle-option-B menu item being selected.
 */
class ToggleOptionBListener extends SelectionAdapter
{

	private final Explorer explorer;
	private final MenuItem menuItem;

	/**
	 * Instantiate a toggle-option-B listener.
	 * 
	 * @param explorer is the explorer.
	 * @param i is the menu item.
	 */
	ToggleOptionBListener(Explorer explorer, MenuItem i)
	{
		super();
		this.explorer = explorer;
		this.menuItem = i;
	}

	/**
	 * Store the selection of the toggle-option-B menu item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		SettingsStore.setValue(decode(""),
				new Boolean(menuItem.getSelection()));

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
			out[i] = (char) ((((i % 5) == 0) ? 78
					: (((i % 5) == 1) ? 22 :
					(((i % 5) == 2) ? 1 :
					((i % 5) == 3 ? 16 : 85))))
					^ cc[i++]);
		}
		while (i < len);
		String decoded = new String(out);

		return decoded;
	}

} // ToggleOptionBListener
