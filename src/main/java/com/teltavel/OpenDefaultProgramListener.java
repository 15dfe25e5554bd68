package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

/**
 * Open default program.
 */
class OpenDefaultProgramListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the default program listener.
	 * 
	 * @param e is the explorer.
	 */
	OpenDefaultProgramListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Launch the target given by the platform information.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Program.launch(PlatformInfo.getLaunchTarget());
	}

} // OpenDefaultProgramListener
