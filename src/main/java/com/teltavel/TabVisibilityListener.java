package com.teltavel;

import com.teltavel.location.LocationRegistry;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Listens for a change in the selection of a
 * menu item for map visibility.
 */
class TabVisibilityListener extends SelectionAdapter
{

	private final Explorer explorer;
	private final MenuItem menuItem;

	/**
	 * Instantiate the tab listener.
	 * 
	 * @param explorer is the explorer.
	 * @param menuItem is the menu item.
	 */
	TabVisibilityListener(Explorer explorer, MenuItem menuItem)
	{
		super();
		this.explorer = explorer;
		this.menuItem = menuItem;
	}

	/**
	 * Show or hide the map named by the menu item and redraw.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		LocationRegistry.findMap(this.menuItem.getText()).setVisible(menuItem.getSelection());

		Explorer.mapView.setRedraw(true);
		Explorer.mapView.setLayerVisible(Explorer.menuFlags, true);
	}

} // TabVisibilityListener
