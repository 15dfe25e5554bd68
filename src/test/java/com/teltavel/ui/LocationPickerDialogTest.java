/*
 * Opens the location picker over the main view. Confirming with empty fields must show a message
 * and leave the dialog open. Confirming 30 and -90 must close it and turn the map service's camera
 * to that point.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.teltavel.SettingsStore;
import com.teltavel.raytrace.MapView;

public class LocationPickerDialogTest {

	@Test
	public void confirmedCoordinatesCentreTheMapAndMissingOnesAreRefused() {
		Shell shell = Swt.parent();
		Swt.MessageBoxes boxes = new Swt.MessageBoxes();
		try {
			Swt.mainView(shell);
			SettingsStore.setZoomLevel(0);
			new LocationPickerDialog(shell, 0).open();
			Shell dialog = Swt.child(shell);
			List<Button> buttons = Swt.find(dialog, Button.class); // search, close, confirm
			List<Text> fields = Swt.find(dialog, Text.class);

			// The third button is confirm; with nothing typed it is refused with one message box.
			Swt.select(buttons.get(2));
			assertEquals(1, boxes.count);
			assertFalse(dialog.isDisposed());

			fields.get(0).setText("30");
			fields.get(1).setText("-90");
			Swt.select(buttons.get(2));
			assertTrue(dialog.isDisposed());
			// The map service is the view that mainView set up, read through SettingsStore.
			MapView view = SettingsStore.getMapService();
			// Longitude -90 comes back as heading 270 degrees, that is -90 + 360, in radians.
			assertEquals(Math.toRadians(270), view.getHeading(), 1e-6);
			// The tilt is the latitude plus a quarter turn: 30° is 0.5236 rad, and adding 1.5708
			// gives 2.0944.
			assertEquals(Math.toRadians(30) + Math.PI / 2, view.getTilt(), 1e-6);
		} finally {
			boxes.stop();
			shell.dispose();
		}
	}
}
