package com.teltavel;

/**
 * Runnable that, when run, puts a fixed text into Explorer's center status label; outside
 * debugMode it first skips a label that is null or disposed.
 */
class StatusLabelUpdater implements Runnable {
	StatusLabelUpdater(String text) {
		this.text = text;
	}

	private final String text;

	public void run() {
		if ((Explorer.debugMode || (Explorer.getStatusCenter() != null)) && (Explorer.debugMode || !Explorer.getStatusCenter().isDisposed()))
			Explorer.getStatusCenter().setText(text);
	}
}
