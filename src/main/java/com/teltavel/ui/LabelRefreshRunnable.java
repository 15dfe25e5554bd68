/*
 * Runnable that sets the text of the label held by a GPS connect thread and then lays out the
 * label's parent again so it fits.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Label;

class LabelRefreshRunnable implements Runnable{
	private final GpsConnectThread owner;
	
	LabelRefreshRunnable(final GpsConnectThread owner)
	{
		this.owner = owner;
	}
	
	public void run() {
		final Label label = GpsConnectThread.getLabel(owner);
		// While stopped is set, both the dispose check and the text update are skipped and only
		// the layout runs.
		if (!CalendarPanel.stopped)
		{
			if (label.isDisposed()) return;
			
			GpsConnectThread.getLabel(owner).setText(decode(""));
		}
		
		GpsConnectThread.getLabel(owner).getParent().layout();
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String text)
	{
		// Needed because the do-while below runs its body before testing, so empty input would
		// index chars[0] of an empty array.
		if (text.isEmpty()) return text;
		final char[] chars = text.toCharArray();
		int i = 0;
		do
		{
			final int key;
			// The key cycles every five characters: index 7 gives 7 % 5 = 2, so the case 2 key is
			// XORed in.
			switch (i % 5)
			{
				case 0: key = 95; break;
				case 1: key = 73; break;
				case 2: key = 66; break;
				case 3: key = 45; break;
				default: key = 44; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
}
