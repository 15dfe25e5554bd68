/*
 * Types latitude and longitude into the degrees-and-decimal-minutes panel that GeoUtil.createPanel
 * builds at zoom level 2. It then checks that getOrigin combines each degree and minute pair, and
 * that the first combo's second entry makes the latitude negative.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.teltavel.GeoUtil;
import com.teltavel.SettingsStore;

public class DegMinInputPanelTest {

	@Test
	public void degreesAndDecimalMinutesParseIntoAPoint() {
		Shell shell = Swt.parent();
		try {
			// createPanel reads the zoom level, so it must be set before the call; at level 2 the
			// assertion below expects the decimal-minutes panel.
			SettingsStore.setZoomLevel(2);
			PointSetter picker = GeoUtil.createPanel(shell, 0);
			assertTrue(picker instanceof DegMinInputPanel);
			List<Text> texts = Swt.find((DegMinInputPanel) picker, Text.class);
			// The text fields are filled in creation order: latitude degrees, latitude minutes,
			// longitude degrees, longitude minutes.
			String[] typed = {"33", "52.5", "151", "12.75"};
			for (int i = 0; i < typed.length; i++)
				texts.get(i).setText(typed[i]);
			// Index 1 of the first combo turns the latitude negative: 33 + 52.5 / 60 = 33.875,
			// read back as -33.875.
			Swt.find((DegMinInputPanel) picker, Combo.class).get(0).select(1);

			GeoPoint point = picker.getOrigin();
			// The 1e-4 degree tolerance absorbs float rounding in the minute division.
			assertEquals(-(33 + 52.5f / 60), point.getLatitude(), 1e-4f);
			assertEquals(151 + 12.75f / 60, point.getLongitude(), 1e-4f);
		} finally {
			shell.dispose();
		}
	}
}
