/*
 * Opens AngleDialog over a main view, enters an angle out of range and then one in range, pressing
 * the first push button each time. The refused value must raise one message box and keep the
 * dialog; the accepted one must close it and set the map service's field of view in radians.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.teltavel.SettingsStore;

public class AngleDialogTest {

	@Test
	public void okSetsTheViewAngleAndAnAngleOutOfRangeIsRefused() {
		Shell shell = Swt.parent();
		// Counts message boxes shown while it is active; stop() in the finally ends that.
		Swt.MessageBoxes boxes = new Swt.MessageBoxes();
		try {
			Swt.mainView(shell);
			new AngleDialog(shell);
			Shell dialog = Swt.child(shell);
			Text angle = Swt.find(dialog, Text.class).get(0);
			List<Button> push = new ArrayList<>();
			// Only push buttons are kept; the first one found is the one pressed.
			for (Button button : Swt.find(dialog, Button.class))
				if ((button.getStyle() & SWT.PUSH) != 0)
					push.add(button);

			angle.setText("95");
			Swt.select(push.get(0));
			// 95 is refused: one message box and the dialog stays open.
			assertEquals(1, boxes.count);
			assertFalse(dialog.isDisposed());

			angle.setText("45");
			Swt.select(push.get(0));
			assertTrue(dialog.isDisposed());
			// 45 degrees becomes PI/4 radians.
			assertEquals(Math.PI / 4, SettingsStore.getMapService().getFov(), 1e-6);
		} finally {
			boxes.stop();
			shell.dispose();
		}
	}
}
