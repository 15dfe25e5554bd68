/*
 * Keyboard handler for a separate view shell. F1, F2 and F3 each flip a menu item's check mark and
 * apply the new state to a window feature, while Esc or F4 closes the shell and returns its panel.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

class ViewKeyListener extends KeyAdapter {

	private final Explorer explorer;
	private final Shell shell;
	private final Composite panel;
	private final Composite container;

	ViewKeyListener(Explorer explorer
					, Shell shell
					, Composite panel
					, Composite container) {
		this.explorer = explorer;
		this.shell = shell;
		this.panel = panel;
		this.container = container;
	}

	public void keyPressed(KeyEvent event) {
		switch (event.keyCode) {
			case SWT.F1:
				Explorer.getFileOpenItem(explorer).setSelection(!Explorer.getFileOpenItem(explorer).getSelection());
				explorer.setStatusBarVisible(Explorer.getFileOpenItem(explorer).getSelection());
				break;
			case SWT.F2:
				Explorer.getFileSaveItem(explorer).setSelection(!Explorer.getFileSaveItem(explorer).getSelection());
				explorer.setTabsMaximized(Explorer.getFileSaveItem(explorer).getSelection());
				break;
			case SWT.F3:
				Explorer.getFileNewItem(explorer).setSelection(!Explorer.getFileNewItem(explorer).getSelection());
				explorer.setCoolBarVisible(Explorer.getFileNewItem(explorer).getSelection());
				break;
			case SWT.ESC:
			case SWT.F4:
				// Listeners are removed and the panel is moved back into container before dispose,
				// since disposing a shell also disposes its children. Explorer.shell is then
				// repointed so later popups are not parented to the disposed shell.
				Explorer.mapView.removeKeyListener(this);
				shell.removeKeyListener(this);
				panel.setParent(container);
				container.layout(true);
				shell.dispose();
				Explorer.shell = Explorer.getShell(explorer);
				break;
		}
	}
}
