package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SettingsDialogTest {

	@Test
	public void theCheckboxEnablesTheFieldsWhichTakeDigitsOnlyAndSaveCloses() {
		Shell shell = Swt.parent();
		try {
			SettingsDialog dialog = new SettingsDialog();
			dialog.show(shell);
			Button check = SettingsDialog.getCheckbox(dialog);
			check.setSelection(false);
			Swt.select(check);
			assertFalse(dialog.valueText.getEnabled());
			check.setSelection(true);
			Swt.select(check);
			assertTrue(dialog.valueText.getEnabled());
			assertTrue(dialog.captionText.getEnabled());

			dialog.valueText.setText("8080");
			dialog.valueText.setText("80a");
			assertEquals("8080", dialog.valueText.getText());

			Swt.select(Swt.find(SettingsDialog.getShell(dialog), Button.class).get(1));
			assertTrue(SettingsDialog.getShell(dialog).isDisposed());
		} finally {
			shell.dispose();
		}
	}
}
