/*
 * Builds a banner packet that is always visible and always uses COLOR_NAMES[15]; its text is a
 * decoded prefix followed by a 16-bit word, read from offset 2 of the array or taken from the
 * reader.
 */
package app.image.decode;

import app.ui.model.ColoredItem;

public class BannerPacket extends ColoredPacket {
	public BannerPacket(int[] inBuf) {
		setVisible(true);
		setColor(LabeledRecord.COLOR_NAMES[15]);
		setText(decode("") + PalmCodec.readWord(inBuf, 2));
	}
	
	public BannerPacket(TokenReader buf) {
		setVisible(true);
		setColor(LabeledRecord.COLOR_NAMES[15]);
		setText(decode("") + buf.readWordChecked());
	}
	
	public BannerPacket(ColoredItem i) {
		setVisible(i.isVisible());
		setColor(i.getColor());
		setText(i.getText());
	}
	
	public TokenReader encode(int alt) {
		return null;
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
				key = 39;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 50;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
}
