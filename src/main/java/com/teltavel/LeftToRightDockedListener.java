/*
 * Handles the radio menu choice that docks the splitter horizontally. It acts only when its own
 * item ends up selected, because SWT also notifies the radio item that is being deselected.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** 
 * A listener that sets the splitter to horizontal orientation, docked.
 */

class LeftToRightDockedListener extends SelectionAdapter {

	private final Explorer explorer;

	LeftToRightDockedListener(Explorer explorer) {
		this.explorer = explorer;
	}

	public void widgetSelected(SelectionEvent event) {
		if (Explorer.getLeftToRightDockedItem(explorer).getSelection()) {
			Explorer.getSplitter().setDocked(true);
			Explorer.getSplitter().setOrientation(SWT.HORIZONTAL);
		}
	}

}
