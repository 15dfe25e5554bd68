/*
 * Builds the coordinate panel GeoUtil makes at zoom level 0, sets a point, reads it back, then
 * clears a text field and expects no point.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.teltavel.GeoUtil;
import com.teltavel.SettingsStore;

public class CoordinateInputPanelTest {

	@Test
	public void decimalDegreesParseIntoAPointAndAnEmptyFieldGivesNone() {
		Shell shell = Swt.parent();
		try {
			SettingsStore.setZoomLevel(0);
			PointSetter picker = GeoUtil.createPanel(shell, 0);
			assertTrue(picker instanceof CoordinateInputPanel);
			// Float latitude and longitude in decimal degrees, read back within 1e-5.
			picker.setPoint(-33.8675f, 151.207f);
			GeoPoint point = picker.getOrigin();
			assertEquals(-33.8675f, point.getLatitude(), 1e-5f);
			assertEquals(151.207f, point.getLongitude(), 1e-5f);

			List<Text> texts = Swt.find((CoordinateInputPanel) picker, Text.class);
			// With the second text field empty, getOrigin gives null rather than a partial point.
			texts.get(1).setText("");
			assertNull(picker.getOrigin());
		} finally {
			shell.dispose();
		}
	}
}
