/*
 * Runs ImageDecoder, CurveTable and TokenReader, partly through their main methods with output
 * captured, and checks the printed lines and the decoded image. Sample files come from the test
 * resources. Each line of image.txt is a list of decimal tokens turned into a packet with tag 69:
 * the first line is the header and every further line a record.
 */
package app.image.decode;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.List;

import app.image.decode.RecordCodecTest.PacketBytes;
import app.io.TokenFileReader;

import org.junit.Test;

/** The three command-line tools on the sample files of the test resources. */
public class ToolsTest {

	private static String sample(String name) throws Exception {
		// Going through a URI turns the resource URL into a file path even when the path holds
		// escaped characters.
		return new File(ToolsTest.class.getResource(name).toURI()).getPath();
	}

	private interface Run {
		void run() throws Exception;
	}

	/** what the run prints on standard output (err false) or standard error (err true) */
	private static String capture(boolean err, Run run) throws Exception {
		// Only the chosen stream is swapped, and the finally block puts the saved one back even
		// when run throws.
		PrintStream saved = err ? System.err : System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Auto-flush is on, so everything printed is in the buffer before it is read.
		PrintStream stream = new PrintStream(bytes, true);
		if (err) System.setErr(stream); else System.setOut(stream);
		try {
			run.run();
		} finally {
			if (err) System.setErr(saved); else System.setOut(saved);
		}
		return bytes.toString();
	}

	private static TokenReader packet(List tokens) {
		TokenReader packet = new TokenReader(69, tokens.size());
		for (Object token : tokens) {
			// Each token must be a decimal string, or parseInt throws NumberFormatException.
			packet.putInt(Integer.parseInt((String) token));
		}
		return packet;
	}

	/** The tool decodes every record; only the output file, named by a hidden string, cannot be opened. */
	@Test
	public void imageDecoderMainDecodesTheSample() throws Exception {
		final String path = sample("image.txt");
		String err = capture(true, new Run() {
			public void run() {
				ImageDecoder.main(new String[] { path });
			}
		});
		// Decoding completes and then a FileNotFoundException is reported on standard error, which
		// must be the first thing printed there.
		assertTrue(err, err.trim().startsWith("java.io.FileNotFoundException"));
	}

	/** Header: 8 bytes a row, 2 bits a pixel, grey shades; a palette record, then packed rows. */
	@Test
	public void imageDecoderPaintsPackedPixels() throws Exception {
		TokenFileReader file = new TokenFileReader(new FileInputStream(sample("image.txt")));
		final ImageDecoder decoder = new ImageDecoder(packet(file.readTokens()));
		while (file.hasMoreLines()) {
			decoder.readRecord(packet(file.readTokens()));
		}
		BufferedImage image = decoder.getImage();
		// The sample decodes to an image 32 pixels wide and 2 rows high.
		assertEquals(32, image.getWidth());
		assertEquals(2, image.getHeight());
		assertEquals(Color.black, new Color(image.getRGB(0, 0)));
		assertEquals(new Color(200, 0, 0), new Color(image.getRGB(5, 0)));
		assertEquals(new Color(160, 160, 160), new Color(image.getRGB(30, 0)));
		assertEquals(new Color(240, 240, 240), new Color(image.getRGB(31, 1)));
		try {
			// A palette record with more entries than two bits a pixel can index is refused.
			decoder.readRecord(new PacketBytes().u32(2).u32(12).u8(0).u8(0).u8(0).packet(69));
			fail();
		} catch (IllegalArgumentException e) {
			// 2 bits a pixel give 4 palette entries
		}
	}

	/** A row of 40 bytes turned by -90 degrees: pixel i of the row lands at the bottom, going up. */
	@Test
	public void imageDecoderTurnsRows() {
		// A 40-byte row at one bit a pixel gives 40 × 8 = 320 pixels, so the turned image is one
		// pixel wide and 320 high.
		PacketBytes header = new PacketBytes().u32(0).u32(0).u32(40).u32(1).u32(320).u32(1).u8(0).u8(15);
		ImageDecoder decoder = new ImageDecoder(header.packet(69));
		decoder.readRecord(new PacketBytes().u32(1).u32(0).u8(1).packet(69));
		BufferedImage image = decoder.getImage();
		assertEquals(1, image.getWidth());
		assertEquals(320, image.getHeight());
		// The row's first pixel lands at y 319 and the next one just above it, at 318.
		assertEquals(new Color(240, 240, 240), new Color(image.getRGB(0, 319)));
		assertEquals(Color.black, new Color(image.getRGB(0, 318)));
		try {
			new ImageDecoder(new PacketBytes().u32(0).u32(0).u32(8).u32(9).u32(1).u32(1).packet(69));
			fail();
		} catch (IllegalArgumentException e) {
			// 9 bits a pixel
		}
	}

	/** Rows are a signed 16-bit index from -34 and two doubles; each of the 120 rows is printed. */
	@Test
	public void curveTableMainPrintsTheTable() throws Exception {
		final String path = sample("curve.txt");
		String out = capture(false, new Run() {
			public void run() {
				CurveTable.main(new String[] { path });
			}
		});
		// Each row prints its three values with no separators, and the index starts at -34.
		String[] lines = out.split("\n");
		assertEquals(120, lines.length);
		assertEquals("-20.51.25", lines[32]);
		assertEquals("01.02.0", lines[34]);
		// The last line, 119, holds index 85.
		assertEquals("853.0-4.5", lines[119]);
		assertEquals("-340.00.0", lines[0]);
	}

	/** The self-test fills 84 bytes with their index and reads them back, then prints the buffer. */
	@Test
	public void tokenReaderMainRunsItsSelfTest() throws Exception {
		String out = capture(false, new Run() {
			public void run() {
				TokenReader.main(new String[0]);
			}
		});
		String[] lines = out.split("\n");
		assertEquals(85, lines.length);
		assertEquals("00", lines[0]);
		assertEquals("8383", lines[83]);
		assertTrue(lines[84], lines[84].startsWith("6984"));
	}
}
