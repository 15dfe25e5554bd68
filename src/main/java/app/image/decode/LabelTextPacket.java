/*
 * Carries a number byte plus a 20-character extra string, encoded as 21 bytes.
 */
package app.image.decode;

import app.ui.model.TextSource;

public class LabelTextPacket extends TextPacket {
	/**
	 * Kept apart from CountedTextPacket's counter; it supplies the byte when the text is not a
	 * number.
	 */
	protected static byte counter = 0x01;

	public LabelTextPacket(int[] inBuf) {
		short ui = PalmCodec.readUnsignedByte(inBuf, 2);
		setText(Integer.toString(ui));
		setExtra(PalmCodec.readBoundedString(inBuf, 3, 20));
	}

	public LabelTextPacket(TokenReader buf) {
		setText(Integer.toString(buf.readByte()));
		setExtra(buf.readFixedString(20));
	}

	public LabelTextPacket(TextSource m) {
		String t = m.getText();
		if (t == null)
			t = "";
		setText(t);
		String ex = m.getExtra();
		if (ex == null)
			ex = "";
		setExtra(ex);
	}
	
	public TokenReader encode(int alt) {
		TokenReader buf = new TokenReader(alt, 21);
		try {
			// parseInt throws before anything is written, so the fallback starts with an empty
			// buffer. It then writes the counter byte and puts the text itself into the extra
			// field.
			buf.putByte((byte) Integer.parseInt(getText()));
			buf.putFixedString(getExtra(), 20, false);
		} catch (NumberFormatException nfe) {
			buf.putByte(counter++);
			buf.putFixedString(getText(), 20, false);
		}
		return buf;
	}
}
