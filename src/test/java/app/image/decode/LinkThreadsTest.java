/*
 * Runs ConnectionReader and KeepAliveThread against PipeConnection, a loopback where bytes written
 * by send come straight back through receive. The reader thread calls receive and passes each
 * packet to dispatch, which queues it. The tests poll that queue with timeouts, then stop and join
 * each thread so none outlives the test.
 */
package app.image.decode;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The link threads over the test's own connection: a pipe whose packets come back to it. */
public class LinkThreadsTest {

	/** Sends tag, length and bytes into a pipe, receives them from its other end. */
	static class PipeConnection implements PacketConnection {
		final PipedOutputStream out = new PipedOutputStream();
		/**
		 * Connected to out with a 1024-byte buffer, so a writer blocks once that many bytes are
		 * unread.
		 */
		final PipedInputStream in;
		/**
		 * Filled from the reader thread and polled from the test thread, which is why a blocking
		 * queue is used.
		 */
		final BlockingQueue<TokenReader> dispatched = new LinkedBlockingQueue<TokenReader>();

		PipeConnection() throws IOException {
			in = new PipedInputStream(out, 1024);
		}

		/**
		 * Reads one byte of tag, one of length, then that many bytes, which is the layout send
		 * writes from toIntArray.
		 */
		public TokenReader receive() {
			try {
				int tag = in.read();
				int length = in.read();
				TokenReader packet = new TokenReader(tag, length);
				for (int i = 0; i < length; i++) {
					packet.putInt(in.read());
				}
				return packet;
			} catch (InterruptedIOException e) {
				// An interrupted read marks the thread interrupted again and returns null, so the
				// caller gets no packet.
				Thread.currentThread().interrupt();
				return null;
			} catch (IOException e) {
				return null;
			}
		}

		public void dispatch(TokenReader packet) {
			dispatched.add(packet);
		}

		void send(TokenReader packet) throws IOException {
			// Each value goes out as one byte, since out.write keeps only the low eight bits.
			for (int value : packet.toIntArray()) {
				out.write(value);
			}
			out.flush();
		}

		/**
		 * The keep-alive thread sends through here, with the command as tag and the value as a
		 * two-byte word.
		 */
		public void sendRequest(int command, int value) throws IOException {
			TokenReader packet = new TokenReader(command, 2);
			packet.putWord(value);
			send(packet);
		}
	}

	@Test
	public void readerDispatchesReceivedPacketsInOrder() throws Exception {
		PipeConnection connection = new PipeConnection();
		ConnectionReader reader = new ConnectionReader(connection);
		reader.start();
		connection.send(new RecordCodecTest.PacketBytes().u8(1).u8(9).string("Note").packet(5));
		connection.send(new RecordCodecTest.PacketBytes().u16(300).packet(4));

		// The packets must come back in the order they were sent, and each wait is capped at five
		// seconds.
		TokenReader first = connection.dispatched.poll(5, TimeUnit.SECONDS);
		assertEquals("Note", new ItemPacket(first).getText());
		TokenReader second = connection.dispatched.poll(5, TimeUnit.SECONDS);
		assertEquals(4, second.getTag());
		assertEquals("300", new BannerPacket(second).getText());

		reader.stopThread();
		reader.join(5000);
		assertFalse(reader.isAlive());
	}

	/** After five quiet seconds the keep-alive thread sends request 21 with its interval. */
	@Test
	public void keepAliveRequestGoesRoundTheLink() throws Exception {
		PipeConnection connection = new PipeConnection();
		ConnectionReader reader = new ConnectionReader(connection);
		KeepAliveThread keepAlive = new KeepAliveThread(connection);
		keepAlive.setInterval(3);
		reader.start();
		keepAlive.startThread();

		// Waits up to eight seconds, three more than the keep-alive's quiet period.
		TokenReader request = connection.dispatched.poll(8, TimeUnit.SECONDS);
		// Both threads are stopped before the assertions, so a failing check does not leave them
		// running.
		keepAlive.stopThread();
		reader.stopThread();
		assertNotNull(request);
		assertEquals(21, request.getTag());
		assertEquals(3, request.readWord());
		keepAlive.join(5000);
		reader.join(5000);
		assertFalse(keepAlive.isAlive() || reader.isAlive());
	}
}
