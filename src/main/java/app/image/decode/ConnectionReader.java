/*
 * Runs a background thread that repeatedly pulls packets from a PacketConnection and passes each
 * one to that connection's dispatch, skipping null receives. stopThread interrupts the thread, and
 * the loop exits at its next check.
 */
package app.image.decode;

class ConnectionReader extends Thread {
	private final PacketConnection connection;

	public ConnectionReader(PacketConnection pc) {
		super(decode(""));
		connection = pc;
	}

	/**
	 * Receives packets from the connection and dispatches them until the thread
	 * is interrupted.
	 */
	public void run() {
		while (!isInterrupted()) {
			try {
				TokenReader inBuf = connection.receive();
				if (inBuf == null)
					continue;
				connection.dispatch(inBuf);
			} catch (NullPointerException npe) {
				if (isInterrupted())
					break;
				throw npe;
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
				key = 88;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 48;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
}
