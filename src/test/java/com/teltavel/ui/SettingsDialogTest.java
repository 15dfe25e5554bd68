package com.teltavel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltavel.SettingsStore;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SettingsDialogTest {

	@Test
	public void theCheckboxEnablesTheFieldsWhichTakeDigitsOnlyAndSaveCloses() {
		Shell shell = Swt.parent();
		try {
			SettingsDialog dialog = new SettingsDialog();
			Object[] seen = new Object[4];
			Swt.later(() -> {
				Button check = SettingsDialog.getCheckbox(dialog);
				check.setSelection(false);
				Swt.select(check);
				seen[0] = dialog.valueText.getEnabled();
				check.setSelection(true);
				Swt.select(check);
				seen[1] = dialog.valueText.getEnabled();
				dialog.valueText.setText("8080");
				dialog.valueText.setText("80a");
				seen[2] = dialog.valueText.getText();
				Swt.select(Swt.find(SettingsDialog.getShell(dialog), Button.class).get(1));
				seen[3] = SettingsDialog.getShell(dialog).isDisposed();
			});
			dialog.show(shell);
			assertArrayEquals(new Object[] {false, true, "8080", true}, seen);
		} finally {
			shell.dispose();
		}
	}

	/** An emptied number saves the setting's default, 0, and the dialog closes. */
	@Test
	public void anEmptiedNumberSavesTheDefault() {
		Shell shell = Swt.parent();
		try {
			SettingsDialog dialog = new SettingsDialog();
			Swt.later(() -> {
				dialog.valueText.setText("");
				Swt.select(Swt.find(SettingsDialog.getShell(dialog), Button.class).get(1));
			});
			dialog.show(shell);
			assertTrue(SettingsDialog.getShell(dialog).isDisposed());
			assertEquals(0, SettingsStore.getValue(""));
		} finally {
			shell.dispose();
		}
	}
}
