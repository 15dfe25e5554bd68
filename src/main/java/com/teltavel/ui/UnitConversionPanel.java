/*
 * Shows a length held in pixels as an editable number in one of three units chosen from a
 * read-only combo, converting with the stored dpi. refresh rewrites the text for the selected
 * index: 0 gives pixels / dpi, 1 gives pixels * 2.54 / dpi, and 2 gives the raw pixel count. For
 * 300 pixels at 96 dpi, these are 3.125, 7.9375 and 300. The updating and pixelsChanging flags are
 * true only during those programmatic writes. setText fires Modify listeners synchronously, so the
 * listeners see the flags raised.
 */
package com.teltavel.ui;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class UnitConversionPanel extends Composite {

	Combo unitCombo;
	Text valueText;
	int pixels;
	int dpi;
	/**
	 * True only while refresh is writing valueText.
	 */
	boolean updating = false;
	/**
	 * True only while setPixels is running its refresh.
	 */
	boolean pixelsChanging = false;
	Vector listeners = new Vector();

	public UnitConversionPanel(Composite parent, int style, int dpi, int pixels) {
		super(parent, style);
		this.dpi = dpi;
		this.pixels = pixels;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 0;
		setLayout(gridLayout);

		valueText = new Text(this, SWT.BORDER);
		GridData gd = new GridData();
		gd.widthHint = 50;
		valueText.setLayoutData(gd);
		valueText.setTextLimit(10);
		// Uses the index 1 formula, which matches the combo's initial selection below.
		valueText.setText("" + (float) (pixels * 2.54 / dpi));
		valueText.addVerifyListener(new NumericVerifyListener(this));
		valueText.addModifyListener(new UnitConversionListener(this));

		unitCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData();
		gd.widthHint = 30;
		unitCombo.setLayoutData(gd);
		String unitNames[] = new String[] {
				decode(""),
				decode(""),
				decode("")
		};
		unitCombo.setItems(unitNames);
		unitCombo.select(1);
		unitCombo.addSelectionListener(new RefreshListener(this));
	}

	void refresh() {
		boolean flag = CalendarPanel.stopped;
		// Both flags are still raised and lowered when stopped is true, even though the text is
		// then left unchanged.
		updating = true;
		if (!flag) {
			switch (unitCombo.getSelectionIndex()) {
				case 0:
					valueText.setText("" + (float) (pixels * 1.0 / dpi));
					break;
				case 1:
					valueText.setText("" + (float) (pixels * 2.54 / dpi));
					break;
				case 2:
					valueText.setText("" + pixels);
					break;
			}
		}
		updating = false;
	}

	public void addChangeListener(IntValueListener listener) {
		// Duplicates are skipped, compared by Vector.contains, which uses equals. While stopped is
		// true, nothing is registered.
		if (CalendarPanel.stopped || listeners.contains(listener))
			return;
		listeners.add(listener);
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
		// dpi never changes after construction, so only pixels feeds the new text.
		this.pixels = pixels;
		pixelsChanging = true;
		refresh();
		pixelsChanging = false;
	}

	public void setInputEnabled(boolean inputEnabled) {
		valueText.setEditable(inputEnabled);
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
					key = 103;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 16;
					break;
			}
			buf[i] = (char) (buf[i] ^ key);
			i++;
		} while (i < len);
		return new String(buf);
	}
}
