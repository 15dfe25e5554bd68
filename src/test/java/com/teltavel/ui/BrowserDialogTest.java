/*
 * Shows BrowserDialog with a temporary HTML file, waits in a queued action until its browser has
 * loaded a file address, records that address and clicks the popup's close label. showBrowser must
 * then return with the dialog's shell disposed.
 */
package com.teltavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class BrowserDialogTest {

	@Test
	public void thePopupLoadsTheAddressAndItsCloseLabelClosesIt() throws Exception {
		File page = File.createTempFile("popup", ".html");
		Files.write(page.toPath(), "<html><body>popup</body></html>".getBytes());
		String url = page.toURI().toString();
		Shell shell = Swt.parent();
		try {
			BrowserDialog dialog = new BrowserDialog();
			String[] loaded = new String[1];
			// Runs once showBrowser is blocking in its own loop, so the popup already exists.
			Swt.later(() -> {
				Shell popup = Swt.child(shell);
				Browser browser = Swt.find(popup, Browser.class).get(0);
				// Waits up to 20 seconds for the load, which arrives asynchronously.
				Swt.loopUntil(() -> browser.getUrl().startsWith("file:"), 20000);
				loaded[0] = browser.getUrl();
				Event click = new Event();
				click.button = 1;
				// A MouseDown on the first label is what closes the popup.
				Swt.find(popup, Label.class).get(0).notifyListeners(SWT.MouseDown, click);
			});
			dialog.showBrowser(shell, url);
			// Both sides go through File.toURI so differing spellings of the same file address
			// compare equal.
			assertEquals(new File(page.getPath()).toURI(), new File(new java.net.URI(loaded[0])).toURI());
			assertTrue(dialog.shell.isDisposed());
		} finally {
			shell.dispose();
			page.delete();
		}
	}
}
