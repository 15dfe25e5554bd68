/*
 * Runnable that, when run, puts a fixed text into Explorer's right status label; outside debugMode
 * it first skips a label that is null or disposed.
 */
package com.teltavel;

class BottomLabelUpdater implements Runnable {
	private final String text;

	BottomLabelUpdater(String text) {
		this.text = text;
	}

	public void run() {
		if ((Explorer.debugMode || (Explorer.getStatusRight() != null)) && (Explorer.debugMode || !Explorer.getStatusRight().isDisposed()))
			Explorer.getStatusRight().setText(text);
	}
}
