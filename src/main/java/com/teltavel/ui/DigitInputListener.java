/*
 * Lets only decimal digits through: if any character of the event's text falls outside 0 to 9, the
 * whole edit is cancelled.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DigitInputListener implements Listener {

	private final IconLocationEditDialog owner;

	DigitInputListener(IconLocationEditDialog owner) {
		this.owner = owner;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event e) {
		String string = e.text;
		char[] chars = new char[string.length()];
		string.getChars(0, chars.length, chars, 0);
		for (int i = 0; i < chars.length; i++) {
			// One bad character vetoes all of the text, pasted text included; empty text has
			// nothing to check and passes.
			if ('0' > chars[i] || chars[i] > '9') {
				e.doit = false;
				return;
			}
		}
	}
}
