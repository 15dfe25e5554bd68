/*
 * Holds a pixel count and a dpi next to a bordered text field and a read-only combo with three
 * entries, which starts on index 1. The selection listeners on both widgets receive this panel.
 * Nothing in this class writes the text or converts values, and setPixels only stores the number.
 */
package com.teltavel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class UnitPixelsPanel extends Composite {

	Combo unitCombo;
	Text valueText;
	int pixels;
	int dpi;

	public UnitPixelsPanel(Composite parent, int style, int dpi, int pixels) {
		super(parent, style);
		this.dpi = dpi;
		this.pixels = pixels;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);

		valueText = new Text(this, SWT.BORDER);
		// The listener is given the panel, so it can reach valueText, unitCombo and the pixel
		// fields.
		valueText.addSelectionListener(new NoOpPixelsListener(this));

		unitCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		String unitNames[] = new String[] {
				decode(""),
				decode(""),
				decode("")
		};
		unitCombo.setItems(unitNames);
		unitCombo.select(1);
		unitCombo.addSelectionListener(new NoOpPixelsSecondListener(this));
	}

	/**
	 * @return the pixels
	 */
	public int getPixels() {
		return pixels;
	}

	/**
	 * @param pixels the pixels to set
	 */
	public void setPixels(int pixels) {
		// Stores the value without updating valueText.
		this.pixels = pixels;
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String encoded) {
		// Empty input returns at once; the do-while would otherwise read index 0 of an empty
		// array.
		if (encoded.isEmpty()) return encoded;
		char buf[] = encoded.toCharArray();
		int len = buf.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 30;
					break;
			}
			buf[i] = (char) (buf[i] ^ key);
			i++;
		} while (i < len);
		return new String(buf);
	}
}
