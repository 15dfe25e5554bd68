/*
 * Adds a visibility flag and a Color to text packets so that subclasses can act as ColoredItem
 * models. Subclass constructors fill both fields through the setters. sendTo hands the packet to
 * the inherited write by wrapping the given Reading in a ReadingAdapter.
 */
package app.image.decode;

import app.ui.model.ColoredItem;
import java.awt.Color;

public class ColoredPacket extends TextPacket implements ColoredItem {
	protected boolean visible;
	protected Color color;
	
	public void sendTo(Reading r) {
		super.write(new ReadingAdapter(r));
	}

	/**
	 * Calls getDetail().toString(), so the detail must be non-null before this is called or a
	 * NullPointerException results.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(decode(""));
		b.append(getText());
		b.append("");
		b.append(decode(""));
		b.append(getDetail().toString());
		b.append("");
		return b.toString();
	}

	// ---------------------------------------------------------------------
	// ColoredItem implementation
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
	}

	// decodes an encoded string constant
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 20;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
}
