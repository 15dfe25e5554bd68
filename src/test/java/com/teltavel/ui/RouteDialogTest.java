/*
 * Opens the route dialog in kilometres and checks that pressing show result without points raises
 * a message. Two points one degree apart on the equator must then report 111.19 km in a second
 * message box, and the third button must close the dialog.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.teltavel.SettingsStore;

public class RouteDialogTest {

	@Test
	public void twoPointsGiveTheHaversineDistanceAndAMissingPointIsRefused() {
		Shell shell = Swt.parent();
		Swt.MessageBoxes boxes = new Swt.MessageBoxes();
		try {
			SettingsStore.setZoomLevel(0);
			// The unit must be set before the dialog opens, since the result message is checked
			// for kilometres.
			SettingsStore.setUnit(SettingsStore.UNIT_KM_INDEX);
			new RouteDialog(shell, 0).show();
			Shell dialog = Swt.child(shell);
			List<CoordinateInputPanel> pickers = Swt.find(dialog, CoordinateInputPanel.class);
			Button showResult = Swt.find(dialog, Button.class).get(0);

			// The first button is show result; with no points set it is refused with one message
			// box.
			Swt.select(showResult);
			assertEquals(1, boxes.count);

			pickers.get(0).setPoint(0f, 0f);
			// The two points differ only by one degree of longitude on the equator.
			pickers.get(1).setPoint(0f, 1f);
			Swt.select(showResult);
			assertEquals(2, boxes.count);
			// one degree of the equator: 6371 km * pi / 180
			assertTrue(boxes.message, boxes.message.contains("111.19"));

			// The third button closes the dialog.
			Swt.select(Swt.find(dialog, Button.class).get(2));
			assertTrue(dialog.isDisposed());
		} finally {
			boxes.stop();
			shell.dispose();
		}
	}
}
