package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Zoom out listener.
 */
class ZoomOutListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the zoom-out listener.
	 * 
	 * @param e is the explorer.
	 */
	ZoomOutListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Zoom out.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.zoomOut();
	}

}
