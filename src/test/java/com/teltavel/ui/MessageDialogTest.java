/*
 * Starts the GPS message dialog with a tracker that has no receiver, waits from inside the
 * dialog's loop for the connect thread to end, then presses the dialog's button. It checks that
 * the dialog stayed open after the search ended, that the button disposed it, and that the tracker
 * is not reading.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.teltavel.serial.GpsTracker;

public class MessageDialogTest {

	/**
	 * The search counts as running while any live thread of the program is a GpsConnectThread.
	 */
	private static boolean searching() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof GpsConnectThread && thread.isAlive())
				return true;
		return false;
	}

	@Test
	public void withoutAReceiverTheSearchEndsWithTheDialogOpenUntilItsButtonIsPressed() {
		Shell shell = Swt.parent();
		GpsTracker tracker = new GpsTracker();
		try {
			boolean[] seen = new boolean[2];
			Swt.later(() -> {
				// The wait runs the event loop for up to 30 seconds so the dialog can still update
				// while the connect attempt finishes.
				Swt.loopUntil(() -> !searching(), 30000);
				Shell alert = Swt.child(shell);
				seen[0] = !searching() && !alert.isDisposed();
				Swt.select(Swt.find(alert, Button.class).get(0));
				seen[1] = alert.isDisposed();
			});
			// showAndWait returns only after the alert's button has been pressed, so both flags
			// are set by then.
			new MessageDialog(shell).showAndWait(tracker);
			assertTrue(seen[0]);
			assertTrue(seen[1]);
			assertFalse(tracker.isReading());
		} finally {
			// The tracker is closed in finally so a failed run does not leave it open.
			tracker.close();
			shell.dispose();
		}
	}
}
