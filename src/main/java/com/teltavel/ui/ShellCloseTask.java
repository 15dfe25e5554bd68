package com.teltavel.ui;

class ShellCloseTask implements Runnable
{
	private final LoadingThread2 owner;
	
	ShellCloseTask(LoadingThread2 owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		LoadingThread2.getShell(owner).close();
	}
}
