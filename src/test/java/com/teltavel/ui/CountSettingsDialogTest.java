package com.teltavel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class CountSettingsDialogTest {

	/** Opens the dialog at 20, slides to 40 and presses the button at the index given. */
	private static int[] slideAndPress(int button) {
		Shell shell = Swt.parent();
		try {
			CountSettingsDialog dialog = new CountSettingsDialog(shell, 67680, 20);
			int[] seen = new int[2];
			Swt.later(() -> {
				dialog.defaultCheck.setSelection(false); // not applied live: no map view needed
				dialog.countScale.setSelection(40);
				Swt.select(dialog.countScale);
				seen[0] = CountSettingsDialog.getCount();
				List<Button> buttons = Swt.find(dialog.shell, Button.class);
				Swt.select(buttons.get(buttons.size() - 2 + button));
			});
			seen[1] = dialog.open();
			return seen;
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void theFirstButtonKeepsTheSlidValue() {
		int[] seen = slideAndPress(0);
		assertEquals(40, seen[0]);
		assertEquals(40, seen[1]);
	}

	@Test
	public void theSecondButtonRestoresTheStartValue() {
		int[] seen = slideAndPress(1);
		assertEquals(40, seen[0]);
		assertEquals(20, seen[1]);
		assertEquals(20, CountSettingsDialog.getCount());
	}

	/** The list shows the count that the scale shows, at the start and after either one moves. */
	@Test
	public void theListAndTheScaleShowTheSameCount() {
		Shell shell = Swt.parent();
		try {
			CountSettingsDialog dialog = new CountSettingsDialog(shell, 67680, 20);
			Object[] seen = new Object[4];
			Swt.later(() -> {
				dialog.defaultCheck.setSelection(false);
				seen[0] = dialog.countCombo.getText();
				dialog.countScale.setSelection(40);
				Swt.select(dialog.countScale);
				seen[1] = dialog.countCombo.getText();
				dialog.countCombo.select(dialog.countCombo.indexOf("30"));
				Swt.select(dialog.countCombo);
				seen[2] = dialog.countScale.getSelection();
				seen[3] = CountSettingsDialog.getCount();
				dialog.shell.close();
			});
			dialog.open();
			assertArrayEquals(new Object[] {"20", "40", 30, 30}, seen);
		} finally {
			shell.dispose();
		}
	}
}
