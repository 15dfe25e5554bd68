/*
 * Drives the degrees-minutes-seconds panel that createPanel returns at zoom level 1. One test
 * types six fields, picks the second hemisphere in the longitude combo and reads the point back; a
 * non-numeric field then makes getOrigin return null. The other test round-trips setPoint through
 * getOrigin to within a second and a half of arc.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.teltavel.GeoUtil;
import com.teltavel.SettingsStore;

public class DmsInputPanelTest {

	/**
	 * One arc-second in degrees (about 0.000278), used as the tolerance because the panel works in
	 * whole seconds.
	 */
	private static final float SECOND = 1f / 3600;

	@Test
	public void degreesMinutesSecondsParseIntoAPointAndTheSecondHemisphereNegates() {
		Shell shell = Swt.parent();
		try {
			SettingsStore.setZoomLevel(1);
			PointSetter picker = GeoUtil.createPanel(shell, 0);
			assertTrue(picker instanceof DmsInputPanel);
			List<Text> texts = Swt.find((DmsInputPanel) picker, Text.class);
			// Latitude degrees, minutes and seconds come first, then longitude: 48°51'30" gives
			// 48.858, and 2°21'0" gives 2.35.
			String[] typed = {"48", "51", "30", "2", "21", "0"};
			for (int i = 0; i < typed.length; i++)
				texts.get(i).setText(typed[i]);
			// The second combo belongs to the longitude; its index 1 negates it, so 2.35 is
			// expected as -2.35.
			Swt.find((DmsInputPanel) picker, Combo.class).get(1).select(1);

			GeoPoint point = picker.getOrigin();
			assertEquals(48 + 51 / 60f + 30 / 3600f, point.getLatitude(), SECOND);
			assertEquals(-(2 + 21 / 60f), point.getLongitude(), SECOND);

			// One unparsable field is enough to make the whole point unreadable.
			texts.get(2).setText("x");
			assertNull(picker.getOrigin());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void aPointSetIsReadBackToTheSecond() {
		Shell shell = Swt.parent();
		try {
			SettingsStore.setZoomLevel(1);
			PointSetter picker = GeoUtil.createPanel(shell, 0);
			picker.setPoint(48.8583f, 2.2944f);
			GeoPoint point = picker.getOrigin();
			// Half a second more than one arc-second allows the value to move when setPoint splits
			// it into whole seconds.
			assertEquals(48.8583f, point.getLatitude(), 1.5f * SECOND);
			assertEquals(2.2944f, point.getLongitude(), 1.5f * SECOND);
		} finally {
			shell.dispose();
		}
	}
}
