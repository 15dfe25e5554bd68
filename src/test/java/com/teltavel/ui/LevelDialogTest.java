/*
 * Opens the level dialog at level 3, picks 7 in its combo and presses either apply or close. It
 * checks that apply returns the picked level and close returns the start level.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class LevelDialogTest {

	/** Opens the dialog at level 3, picks 7 in the list and presses the button at the index given. */
	private static int pickAndPress(int button) {
		Shell shell = Swt.parent();
		try {
			// open blocks, so the picking below is queued to run inside the dialog's loop.
			LevelDialog dialog = new LevelDialog(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL, 3);
			Swt.later(() -> {
				dialog.checkBox.setSelection(false); // not applied live: no map view needed
				dialog.levelCombo.select(7);
				Swt.select(dialog.levelCombo);
				List<Button> buttons = Swt.find(dialog.dialogShell, Button.class);
				// The last two buttons are taken from the end: button 0 gives the second-to-last
				// (apply) and button 1 the last (close).
				Swt.select(buttons.get(buttons.size() - 2 + button));
			});
			return dialog.open();
		} finally {
			// The parent is disposed even when open throws, so each call starts from a fresh
			// shell.
			shell.dispose();
		}
	}

	@Test
	public void applyReturnsThePickedLevelAndCloseTheStartLevel() {
		assertEquals(7, pickAndPress(0));
		// Closing after picking 7 still gives the start level 3, so the pick is only returned on
		// apply.
		assertEquals(3, pickAndPress(1));
	}
}
