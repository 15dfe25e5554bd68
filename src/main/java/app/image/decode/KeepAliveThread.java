/*
 * Sends a periodic keep-alive request over a PacketConnection on its own thread, passing the
 * configured interval in seconds. Callers can pause it, or call requestPing to skip the next send.
 * It stops on interruption.
 */
package app.image.decode;

import java.io.IOException;

class KeepAliveThread extends Thread {
	boolean paused = false;
	boolean pingRequested = false;
	int interval = 0;
	private final PacketConnection connection;
	
	public KeepAliveThread(PacketConnection pc) {
		super(decode(""));
		connection = pc;
	}

	/**
	 * Starting a thread that has already started throws; the exception is caught and printed
	 * instead of propagated.
	 */
	public void startThread() {
		try {
			start();
		} catch (IllegalThreadStateException itse) {
			itse.printStackTrace();
		}
	}

	public void setPaused(boolean b) {
		paused = b;
	}
	
	public void setInterval(int seconds) {
		interval = seconds;
	}

	public void requestPing() {
		pingRequested = true;
	}

	/**
	 * send a keep-alive request every 5 seconds, unless paused or
	 * requestPing() was called during the wait
	 */
	public void run() {
		while (!isInterrupted()) {
			// Clearing the flag before each sleep means a send is skipped only when a request
			// arrives during that wait.
			pingRequested = false;
			try {
				sleep(5000);
			} catch (InterruptedException e) {
				// Catching InterruptedException clears the interrupt status, so it is set again
				// before returning.
				interrupt();
				return;
			}
			
			// test the send flag
			if (paused || pingRequested)
				continue;
			
			try {
				connection.sendRequest(21, interval);
			} catch (IOException ioe) {
				// A failed send is printed, and the loop continues with the next cycle.
				ioe.printStackTrace();
			}
		}
	}

	public void stopThread() {
		interrupt();
	}

	// decodes an encoded string constant
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 45;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
}
