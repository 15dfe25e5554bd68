/*
 * Opens the about box, checks from inside its loop that it is visible with a non-zero width, then
 * sends a left mouse-down. It checks that the click disposed the box and that open returned.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SplashDialogTest {

	@Test
	public void theAboutBoxShowsItsPictureAndAClickClosesIt() {
		Shell shell = Swt.parent();
		try {
			SplashDialog dialog = new SplashDialog(shell, SWT.APPLICATION_MODAL);
			boolean[] shown = new boolean[1];
			Swt.later(() -> {
				Shell box = Swt.child(shell);
				// A width above zero shows that the box was sized to its picture and not left
				// empty.
				shown[0] = box.isVisible() && box.getSize().x > 0;
				Event click = new Event();
				click.button = 1;
				// Button 1 marks this as a left click, which the box's mouse listener acts on.
				box.notifyListeners(SWT.MouseDown, click);
			});
			dialog.open();
			assertTrue(shown[0]);
			assertTrue(dialog.shell.isDisposed());
		} finally {
			shell.dispose();
		}
	}
}
