/*
 * Handles the radio menu choice that docks the splitter and lays it out vertically. It acts only
 * when its own item becomes selected and ignores the event sent for deselection.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** 
 * A listener that sets the splitter to vertical orientation, docked.
 */

class RightToLeftDockedListener extends SelectionAdapter {

	private final Explorer explorer;

	RightToLeftDockedListener(Explorer explorer) {
		this.explorer = explorer;
	}

	public void widgetSelected(SelectionEvent event) {
		if (Explorer.getRightToLeftDockedItem(explorer).getSelection()) {
			Explorer.getSplitter().setDocked(true);
			Explorer.getSplitter().setOrientation(SWT.VERTICAL);
		}
	}
}
