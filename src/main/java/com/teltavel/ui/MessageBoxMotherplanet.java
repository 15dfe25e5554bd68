/*
 * MessageBox that counts its open calls, so that isActive tells whether any box is showing.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * The program's message box: an SWT {@link MessageBox} that knows whether one is open,
 * so that other dialogs (the registration dialog) do not open over it.
 */
public class MessageBoxMotherplanet extends MessageBox {

	private static int openCount = 0;

	public MessageBoxMotherplanet(Shell parent, int style) {
		super(parent, style);
	}

	public int open() {
		openCount++;
		try {
			return super.open();
		} finally {
			openCount--;
		}
	}

	public static boolean isActive() {
		return openCount > 0;
	}

	/**
	 * Left empty, because SWT's own checkSubclass throws for subclasses of MessageBox.
	 */
	protected void checkSubclass() {
	}
}
