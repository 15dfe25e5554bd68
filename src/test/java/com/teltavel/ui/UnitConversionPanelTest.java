/*
 * Checks the unit conversion panel built at 300 pixels per inch. Typing 2.54 cm must give 300
 * pixels and notify the change listener; switching the unit combo to index 0 must show the same
 * size as 1.0; setting 450 pixels must show 1.5 in that unit.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class UnitConversionPanelTest {

	@Test
	public void centimetresTypedGivePixelsAndPixelsSetShowInTheChosenUnit() {
		Shell shell = Swt.parent();
		try {
			UnitConversionPanel panel = new UnitConversionPanel(shell, SWT.NULL, 300, 0);
			int[] told = new int[1];
			panel.addChangeListener(value -> told[0] = value);
			// 2.54 cm is one inch, and at 300 per inch this gives 300 pixels, which both getPixels
			// and the listener report.
			panel.valueText.setText("2.54");
			assertEquals(300, panel.getPixels());
			assertEquals(300, told[0]);

			// Selecting the unit needs the notify below to convert the shown value; 300 pixels
			// then reads 1.0.
			panel.unitCombo.select(0);
			Swt.select(panel.unitCombo);
			assertEquals(1.0, Double.parseDouble(panel.valueText.getText()), 1e-6);

			panel.setPixels(450);
			// 450 / 300 = 1.5 in the unit now chosen, with the pixel value kept as set.
			assertEquals(1.5, Double.parseDouble(panel.valueText.getText()), 1e-6);
			assertEquals(450, panel.getPixels());
		} finally {
			shell.dispose();
		}
	}
}
