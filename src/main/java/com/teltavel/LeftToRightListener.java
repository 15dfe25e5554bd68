/*
 * Handles the radio menu choice that undocks the splitter and lays it out horizontally. It acts
 * only when its item is the newly selected one and ignores the deselection event.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** 
 * A listener that sets the splitter to horizontal orientation, undocked.
 */

class LeftToRightListener extends SelectionAdapter {

	private final Explorer explorer;

	LeftToRightListener(Explorer explorer) {
		this.explorer = explorer;
	}

	public void widgetSelected(SelectionEvent event) {
		if (Explorer.getLeftToRightItem(explorer).getSelection()) {
			Explorer.getSplitter().setDocked(false);
			Explorer.getSplitter().setOrientation(SWT.HORIZONTAL);
		}
	}

}
