/*
 * Closes the connect thread's shell when run, doing nothing if that shell is already disposed.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Shell;

class SafeShellCloseTask implements Runnable
{
	private final GpsConnectThread owner;
	
	SafeShellCloseTask(GpsConnectThread owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		Shell shell = GpsConnectThread.getShell(owner);
		
		if (!shell.isDisposed())
		{
			GpsConnectThread.getShell(owner).close();
		}
	}
}
