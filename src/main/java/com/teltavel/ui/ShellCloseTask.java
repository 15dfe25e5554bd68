/*
 * Closes the connect thread's shell when run, with no disposed check.
 */
package com.teltavel.ui;

class ShellCloseTask implements Runnable
{
	private final GpsConnectThread owner;
	
	ShellCloseTask(GpsConnectThread owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		GpsConnectThread.getShell(owner).close();
	}
}
