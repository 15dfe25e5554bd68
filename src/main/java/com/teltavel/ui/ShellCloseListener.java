/*
 * Closes the shell it was built with when selected; the message dialog is stored alongside it, but
 * the handler acts only on that shell.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class ShellCloseListener extends SelectionAdapter
{
	private final MessageDialog owner;
    private final Shell shell;
    
	ShellCloseListener(final MessageDialog owner, final Shell shell)
	{
		this.owner = owner;
		this.shell = shell;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		shell.close();
	}
}
