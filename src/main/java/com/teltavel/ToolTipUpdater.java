package com.teltavel;

import com.teltavel.loader.LongPair;

/**
 * Runnable that repeats once a second: it sets the tray item's tooltip to the prefetch progress as
 * a percentage, then schedules itself again on Explorer's display.
 */
class ToolTipUpdater implements Runnable {
	ToolTipUpdater(Explorer explorer) {
		this.explorer = explorer;
	}

	private final Explorer explorer;

	public void run() {
		if (explorer.trayItem != null) {
			LongPair progress = PrefetchScheduler.estimateProgress();
			// The percentage is start * 100 / end in double arithmetic, so start 30 and end 120
			// gives 25.0; an end of 0 yields NaN or Infinity, not an exception.
			explorer.trayItem.setToolTipText(decodeString("") + (float) (progress.start * 100.0 / progress.end) + decodeString(""));
		}
		// The next run is queued even when there is no tray item, so the loop keeps going until
		// the display stops.
		Explorer.display.timerExec(1000, this);
	}

	/**
	 * XORs each character with one of five fixed character keys, chosen by index modulo 5.
	 */
	private static String decodeString(String value) {
		char[] result = value.toCharArray();
		for (int count = 0; count < result.length; count++) {
			char ch = result[count];
	    	int decodeKey;
			switch (count % 5) {
				case 0:
		  			decodeKey = '%'; break;
				case 1:
		  			decodeKey = 'I'; break;
				case 2:
		  			decodeKey = 'p'; break;
				case 3:
		  			decodeKey = 'Y'; break;
				default:
		  			decodeKey = 'v';
			}
	    	ch ^= decodeKey;
	    	result[count] = ch;
	    }
	  	return new String(result);
	}
}
