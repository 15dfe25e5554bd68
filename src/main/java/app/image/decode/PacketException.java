/*
 * Unchecked exception for packet errors, created with or without a message.
 */
package app.image.decode;

public class PacketException extends RuntimeException {

	public PacketException() {
		super();
	}

	public PacketException(String arg0) {
		super(arg0);
	}
}
