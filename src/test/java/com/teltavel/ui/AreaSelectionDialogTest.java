/*
 * Drags a rectangle on AreaSelectionDialog's world map with synthetic mouse events and reads what
 * pickArea returns for the first button and for the second. At zoom level 0 a drag of 135 pixels
 * spans 90 degrees.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.teltavel.SettingsStore;
import com.teltavel.loader.DoubleRect;

public class AreaSelectionDialogTest {

	/**
	 * Sends one left-button event of the given type straight to the canvas's listeners.
	 */
	private static void mouse(Canvas canvas, int type, int x, int y) {
		Event event = new Event();
		event.button = 1;
		event.x = x;
		event.y = y;
		canvas.notifyListeners(type, event);
	}

	/** Drags over the world map from (135, 0) to (270, 135) and presses the button at the index given. */
	private static DoubleRect dragAndPress(int button) {
		Shell shell = Swt.parent();
		try {
			// Set before the dialog is built, so the map is drawn at the scale the pixel
			// coordinates assume.
			SettingsStore.setZoomLevel(0);
			AreaSelectionDialog dialog = new AreaSelectionDialog(shell, SWT.APPLICATION_MODAL);
			// Queued for after the dialog opens, since pickArea blocks until a button ends it.
			Swt.later(() -> {
				Canvas map = dialog.selectionCanvas;
				mouse(map, SWT.MouseDown, 135, 0);
				mouse(map, SWT.MouseMove, 270, 135);
				mouse(map, SWT.MouseUp, 270, 135);
				List<Button> buttons = Swt.find(dialog.dialogShell, Button.class);
				// Index 0 confirms the area, index 1 cancels.
				Swt.select(buttons.get(button));
			});
			return dialog.pickArea();
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void theDraggedAreaIsReturnedInRadiansFromTheTopLeftCorner() {
		// from 90N 90W to 0N 0E
		DoubleRect area = dragAndPress(0);
		// x = 135 pixels from the left edge at 180W is 90W, PI/2 along; y = 0 is the top, 90N, so
		// the corner is measured from the top-left in radians.
		assertEquals(Math.PI / 2, area.x, 1e-6);
		assertEquals(0, area.y, 1e-6);
		assertEquals(Math.PI / 2, area.width, 1e-6);
		assertEquals(Math.PI / 2, area.height, 1e-6);
	}

	@Test
	public void cancelReturnsNoArea() {
		assertNull(dragAndPress(1));
	}
}
