/*
 * Opens the image viewer over a test shell and, from inside its running event loop, scrolls it and
 * sends it a deactivate event. The test then checks that the viewer was visible and that losing
 * focus disposed it.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ImageViewerDialogTest {

	@Test
	public void theViewerScrollsAndClosesWhenItLosesTheFocus() {
		Shell shell = Swt.parent();
		try {
			ImageViewerDialog dialog = new ImageViewerDialog();
			boolean[] shown = new boolean[1];
			// showViewer blocks in its own loop, so the checks are queued to run once the viewer
			// is up.
			Swt.later(() -> {
				Shell viewer = ImageViewerDialog.getShell(dialog);
				shown[0] = viewer.isVisible();
				viewer.getVerticalBar().setSelection(25);
				// Setting the scroll bar's selection does not notify by itself; the explicit
				// selection event makes the viewer react to the move.
				Swt.select(viewer.getVerticalBar());
				viewer.notifyListeners(SWT.Deactivate, new org.eclipse.swt.widgets.Event());
			});
			dialog.showViewer(shell);
			assertTrue(shown[0]);
			// showViewer returns only after the deactivate has closed the viewer, so its shell
			// must already be disposed.
			assertTrue(ImageViewerDialog.getShell(dialog).isDisposed());
		} finally {
			shell.dispose();
		}
	}
}
