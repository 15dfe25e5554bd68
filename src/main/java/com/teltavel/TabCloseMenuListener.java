package com.teltavel;

import com.teltavel.location.LocationRegistry;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A selection listener on the tab close menu item.
 */
class TabCloseMenuListener extends SelectionAdapter
{

	private final Explorer explorer;
	private final MenuItem menuItem;

	/**
	 * Instantiate this tab close menu listener.
	 * 
	 * @param explorer is the explorer.
	 * @param item is the tab close menu item.
	 */
	TabCloseMenuListener(Explorer explorer, MenuItem item)
	{
		super();
		this.explorer = explorer;
		this.menuItem = item;
	}

	/**
	 * Open the map tab named by the menu item when it is selected,
	 * otherwise dispose of that tab.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (Explorer.debugMode)
		{
			((CTabItem) (Object) menuItem).dispose();
		}
		else if (menuItem.getSelection())
		{
			explorer.openMapTab(LocationRegistry.findMap(menuItem.getText()));
		}
		else
		{
			((CTabItem) Explorer.openMaps.get(LocationRegistry.findMap(menuItem.getText()))).dispose();
		}

		explorer.maximizeTabs();
	}

} // TabCloseMenuListener
