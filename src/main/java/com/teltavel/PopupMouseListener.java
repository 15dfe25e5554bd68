/*
 * Opens a new zoom popup for each mouse press, anchored just above the pressed point.
 */
package com.teltavel;

import com.teltavel.ui.ZoomDialog;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** 
 * A listener that opens the zoom popup just above the clicked point.
 */

class PopupMouseListener extends MouseAdapter {

	private final Explorer explorer;

	PopupMouseListener(Explorer explorer) {
		this.explorer = explorer;
	}

	public void mouseDown(MouseEvent event) {
		ZoomDialog zoomDialog = new ZoomDialog();
		Shell zoom = zoomDialog.create(Explorer.shell);
		Point zoomSize = zoom.getSize();
		Display display = event.display;
		// Maps the widget-relative click into display coordinates, since a null target means the
		// display. For example, a click mapped to y=500 with a popup 120 pixels high puts its top
		// at y=380.
		Point location = display.map(
			(Control) event.widget,
			null,
			event.x, event.y);
		zoom.setLocation(location.x, location.y - zoomSize.y);
		zoom.open();
	}

}
