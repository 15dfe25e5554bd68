package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection listener on the toggle menu item.
 */
class ToggleSelectionListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the toggle selection listener.
	 * 
	 * @param explorer the explorer.
	 */
	ToggleSelectionListener(Explorer explorer)
	{
		super();
		this.explorer = explorer;
	}

	/**
	 * Set the visibility of the side bar according to the
	 * selection of the toggle item.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		explorer.setSidebarVisible(Explorer.getCloseItem(explorer).getSelection());
	}

} // ToggleSelectionListener
