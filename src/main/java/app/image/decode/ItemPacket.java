/*
 * Decodes an item made of a visibility flag, a color index and text. It encodes these as a flag
 * byte, a color byte, then a terminated string of at most 51 bytes.
 */
package app.image.decode;

import app.ui.model.ColoredItem;

public class ItemPacket extends ColoredPacket {
	
	public ItemPacket(int[] inBuf) {
		setVisible(PalmCodec.readBoolean(inBuf, 2));
		short ui = PalmCodec.readUnsignedByte(inBuf, 3);
		
		// 0xff is mapped to color 15
		if (ui == 0xff)
			ui = 15;
		setColor(LabeledRecord.COLOR_NAMES[ui]);
		setText(PalmCodec.readString(inBuf, 4));
	}
	
	public ItemPacket(TokenReader buf) {
		setVisible(buf.readBoolean());
		short ui = buf.readByte();
		
		// 0xff is mapped to color 15
		if (ui == 0xff)
			ui = 15;
		setColor(LabeledRecord.COLOR_NAMES[ui]);
		// The text takes the rest of the packet after the two bytes already read.
		setText(buf.readFixedString(buf.getLimit() - 2));
	}
	
	public ItemPacket(ColoredItem i) {
		setVisible(i.isVisible());
		setColor(i.getColor());
		setText(i.getText());
	}
	
	public TokenReader encode(int alt) {
		boolean found = false;
		// Two header bytes plus the text and its terminator, with the text part capped at 51; text
		// "abc" gives 6.
		int len = 2 + Math.min(getText().length() + 1, 51);
		TokenReader buf = new TokenReader(alt, len);
		buf.putBoolean(isVisible());
		// Writes the index of the first palette entry equal to the color; when none matches, the
		// check below writes 15 instead.
		for (int i = 0; i < LabeledRecord.COLOR_NAMES.length && !found; i++) {
			found = LabeledRecord.COLOR_NAMES[i].equals(getColor());
			if (!found)
				continue;
			buf.putByte(i);
			found = true;
		}
		if (!found || getColor() == null)
			buf.putByte(15);
		buf.putFixedString(getText(), 51, true);
		return buf;
	}
}
