package com.teltavel.ui;

import org.eclipse.swt.widgets.Shell;

class SafeShellCloseTask implements Runnable
{
	private final LoadingThread2 owner;
	
	SafeShellCloseTask(LoadingThread2 owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		Shell shell = LoadingThread2.getShell(owner);
		
		if (!shell.isDisposed())
		{
			LoadingThread2.getShell(owner).close();
		}
	}
}
