/*
 * Link used by the reader and keep-alive threads: the reader receives and then dispatches each
 * packet, and sendRequest sends outgoing commands.
 */
package app.image.decode;

import java.io.IOException;

/**
 * A link to the device that the link threads run: the reader receives and
 * dispatches packets, the keep-alive thread sends requests.
 */
interface PacketConnection {
	/** the next packet, or null when none was read */
	TokenReader receive();

	void dispatch(TokenReader packet);

	void sendRequest(int command, int value) throws IOException;
}
