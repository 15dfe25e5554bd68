/*
 * Handles the radio menu choice that undocks the splitter and lays it out vertically. It acts only
 * when its item becomes selected, skipping the deselection notification SWT also sends.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** 
 * A listener that sets the splitter to vertical orientation, undocked.
 */

class RightToLeftListener extends SelectionAdapter {

	private final Explorer explorer;

	RightToLeftListener(Explorer explorer) {
		this.explorer = explorer;
	}

	public void widgetSelected(SelectionEvent event) {
		if (Explorer.getRightToLeftItem(explorer).getSelection()) {
			Explorer.getSplitter().setDocked(false);
			Explorer.getSplitter().setOrientation(SWT.VERTICAL);
		}
	}
}
