/*
 * Carries one unsigned byte as decimal text, read from offset 2 or from the reader, and encodes it
 * back as a single byte.
 */
package app.image.decode;

import app.ui.model.TextSource;

public class CountedTextPacket extends TextPacket {
	/**
	 * Shared by all instances; it supplies the byte for text that is not a number.
	 */
	protected static byte counter = 0x01;
	
	public CountedTextPacket(int[] inBuf) {
		short ui = PalmCodec.readUnsignedByte(inBuf, 2);
		setText(Integer.toString(ui));
	}
	
	public CountedTextPacket(TokenReader buf) {
		setText(Integer.toString(buf.readByte()));
	}

	public CountedTextPacket(TextSource m) {
		setText(m.getText());
	}
	
	public TokenReader encode(int alt) {
		TokenReader buf = new TokenReader(alt, 1);
		byte num;
		try {
			// The cast keeps the low 8 bits, so "300" encodes as 44. Non-numeric text takes the
			// counter value and then increments it, wrapping from 127 to -128.
			num = (byte) Integer.parseInt(getText());
		} catch (NumberFormatException nfe) {
			num = counter++;
		}
		buf.putByte(num);
		return buf;
	}
}
