package com.teltavel;

/**
 * Runnable that, when run, puts a fixed text into Explorer's left status label; outside debugMode
 * it first skips a label that is null or disposed.
 */
class TopLabelUpdater implements Runnable {
	private final String text;

	TopLabelUpdater(String text) {
		this.text = text;
	}

	public void run() {
		if ((Explorer.debugMode || (Explorer.getStatusLeft() != null)) && (Explorer.debugMode || !Explorer.getStatusLeft().isDisposed()))
			Explorer.getStatusLeft().setText(text);
	}
}
