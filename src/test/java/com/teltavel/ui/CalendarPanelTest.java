/*
 * Presses CalendarPanel's step and now labels through their selection listeners and checks the
 * calendar's time, the now and custom modes, and that the time and date labels follow the panel's
 * text.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.teltavel.overlay.CellLabel;

public class CalendarPanelTest {

	@Test
	public void stepLabelsMoveTheClockAndLeaveNowModeWhichNowRestores() {
		Shell shell = Swt.parent();
		try {
			Swt.mainView(shell);
			CalendarPanel panel = new CalendarPanel(shell, 0);
			// hour down, ten minutes down, minute down, time, minute up, ten minutes up, hour up,
			// spacer, month down, week down, day down, date, day up, week up, month up, spacer, now, custom
			List<CellLabel> labels = Swt.find(panel, CellLabel.class);
			assertTrue(CalendarPanel.getNowButton(panel).isOn());

			long start = panel.calendar.getTimeInMillis();
			// Index 6 is hour up: the clock moves 3600000 ms and the panel leaves now mode for
			// custom time.
			Swt.select(labels.get(6));
			assertEquals(3600000L, panel.calendar.getTimeInMillis() - start);
			assertTrue(CalendarPanel.getCustomTimeButton(panel).isOn());
			assertFalse(CalendarPanel.getNowButton(panel).isOn());
			assertEquals(panel.getTimeText(), CalendarPanel.getTimeLabel(panel).getTimeText());

			start = panel.calendar.getTimeInMillis();
			Swt.select(labels.get(13));
			// Index 13 is week up; a week is 604800000 ms, allowed to be off by an hour, as when
			// the week crosses a clock change.
			assertEquals(7 * 24 * 3600000L, panel.calendar.getTimeInMillis() - start, 3600000L);
			assertEquals(panel.getDateText(), CalendarPanel.getDateLabel(panel).getTimeText());

			// Index 16 is now: the calendar returns to the current time within 5 seconds.
			Swt.select(labels.get(16));
			assertEquals(System.currentTimeMillis(), panel.calendar.getTimeInMillis(), 5000);
		} finally {
			shell.dispose();
		}
	}
}
