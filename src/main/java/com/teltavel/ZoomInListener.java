package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Zoom in listener.
 */
class ZoomInListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the zoom-in listener.
	 * 
	 * @param e is the explorer.
	 */
	ZoomInListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Zoom in.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Explorer.mapView.zoomIn();
	}

} // ZoomInListener
