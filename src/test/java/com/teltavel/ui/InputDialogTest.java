/*
 * Opens the registration input dialog and, from inside its loop, presses save twice: once with
 * both fields empty and once with a made-up name and key. Each press must raise one message box.
 * Closing then makes open return false, and the program stays unlicensed.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.teltavel.license.LicenseManager;

public class InputDialogTest {

	@Test
	public void aRegistrationIsRefusedAndTheDialogStaysUnconfirmed() {
		Shell shell = Swt.parent();
		Swt.MessageBoxes boxes = new Swt.MessageBoxes();
		try {
			InputDialog dialog = new InputDialog(shell, 67680);
			// These hold the message box count after each save, read later on the test thread.
			int[] shown = new int[2];
			Swt.later(() -> {
				List<Button> buttons = Swt.find(dialog.dialogShell, Button.class);
				// The third button is save and the fourth, pressed last, closes the dialog without
				// confirming.
				Button save = buttons.get(2);
				Swt.select(save); // both fields empty
				shown[0] = boxes.count;
				dialog.firstText.setText("someone");
				// A key this form passes the empty check but is refused, which shows up as the
				// second message box.
				dialog.secondText.setText("0123456789abcdef");
				Swt.select(save);
				shown[1] = boxes.count;
				Swt.select(buttons.get(3));
			});
			assertFalse(dialog.open());
			assertEquals(1, shown[0]);
			assertEquals(2, shown[1]);
			assertFalse(LicenseManager.isLicensed());
		} finally {
			boxes.stop();
			shell.dispose();
		}
	}
}
