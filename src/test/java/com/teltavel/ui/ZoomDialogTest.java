/*
 * Creates the zoom dialog over the main view, moves its slider to a new position and notifies it,
 * then disposes it. A new dialog must open with the slider at that position, showing that the
 * selection is applied to the map's zoom and read back from there.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;


public class ZoomDialogTest {

	@Test
	public void theSliderZoomsTheMapToThePositionItThenShows() {
		Shell shell = Swt.parent();
		try {
			Swt.mainView(shell);
			Shell zoom = new ZoomDialog().create(shell);
			Scale scale = Swt.find(zoom, Scale.class).get(0);
			// Either 400 or 600 is picked so that the new position always differs from the one the
			// dialog opened with.
			int moved = scale.getSelection() == 400 ? 600 : 400;
			scale.setSelection(moved);
			Swt.select(scale);
			zoom.dispose();

			Shell again = new ZoomDialog().create(shell);
			// One step of tolerance allows for rounding between the slider position and the zoom
			// it sets.
			assertEquals(moved, Swt.find(again, Scale.class).get(0).getSelection(), 1);
		} finally {
			shell.dispose();
		}
	}
}
