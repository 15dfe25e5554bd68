package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

/**
 * Launch a fixed target with the system's program.
 */
class ProgramLaunchListener extends SelectionAdapter
{

	private final Explorer explorer;

	/**
	 * Instantiate the launching listener.
	 * 
	 * @param e is the explorer.
	 */
	ProgramLaunchListener(Explorer e)
	{
		super();
		explorer = e;
	}

	/**
	 * Launch the decoded target.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Program.launch(decode(""));
	}

	/**
	 * Decode a string obfuscated with a repeating five-value XOR key.
	 */
	private static String decode(String in)
	{
		if (in.isEmpty()) return in;
		char[] cc = in.toCharArray();
		int len = cc.length;

		char[] out = cc;
		int i = 0;

		do
		{
			out[i] = (char) ((((i % 5) == 0) ? 84
					: (((i % 5) == 1) ? 48 :
					(((i % 5) == 2) ? 78 :
					((i % 5) == 3 ? 12 : 112))))
					^ cc[i++]);
		}
		while (i < len);
		String decoded = new String(out);

		return decoded;
	}

} // ProgramLaunchListener
