/*
 * Carries a single terminated string of at most 51 bytes, terminator included.
 */
package app.image.decode;

import app.ui.model.TextSource;

public class SimpleTextPacket extends TextPacket {
	public SimpleTextPacket(int[] inBuf) {
		setText(PalmCodec.readString(inBuf, 2));
	}
	
	public SimpleTextPacket(TokenReader buf) {
		setText(buf.readFixedString(Math.min(buf.getLimit(), 51)));
	}

	public SimpleTextPacket(TextSource m) {
		setText(m.getText());
	}
	
	public TokenReader encode(int alt) {
		// Text "hello" gives 6, five characters plus the terminator; the length is capped at 51.
		int len = Math.min(getText().length() + 1, 51);
		TokenReader buf = new TokenReader(alt, len);
		buf.putFixedString(getText(), len, true);
		return buf;
	}
}
