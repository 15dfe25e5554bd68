/*
 * Builds a two-row input panel for a coordinate pair and converts between its text fields and a
 * GeoPoint. Each row holds a caption, a text field that stretches, and a read-only drop-down.
 * setPoint writes float values into the fields, and getOrigin parses them back, returning null
 * when either field fails to parse. Both methods read the shared static CalendarPanel.stopped
 * flag, which changes which drop-down selection they consult.
 */
package com.teltavel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CoordinateInputPanel extends org.eclipse.swt.widgets.Composite implements PointSetter {

	/**
	 * The six widgets are created once in the constructor and kept for the life of the panel;
	 * setPoint and getOrigin only read or write them, so, like any SWT widget access, they must
	 * run on the UI thread.
	 */
	private Label  latLabel = null;
	private Text   latText = null;
	private Combo  latCombo = null;
	private Label  lonLabel = null;
	private Text   lonText = null;
	private Combo  lonCombo = null;
	
	public CoordinateInputPanel(Composite parent, int style) {
		super(parent, style);
		// Each text field gets its own GridData because SWT layout data objects are not meant to
		// be shared between controls.
		GridData gridData = new org.eclipse.swt.layout.GridData();
		GridData gridData1 = new org.eclipse.swt.layout.GridData();
		GridLayout gridLayout = new GridLayout();
		gridData.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		// With three columns and widgets added in the order caption, field, drop-down, the first
		// three controls form the latitude row and the next three the longitude row.
		gridLayout.numColumns = 3;
		this.setLayout(gridLayout);
		latLabel = new Label(this, SWT.CENTER);
		latText = new Text(this, SWT.BORDER);
		latCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		lonLabel = new Label(this, SWT.CENTER);
		lonText = new Text(this, SWT.BORDER);
		lonCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		latText.setLayoutData(gridData);
		lonText.setLayoutData(gridData1);
		latLabel.setText(decode(""));
		latText.setText("");
		latCombo.setItems(new String[] { decode("") });
		latCombo.setText(decode(""));
		lonLabel.setText(decode(""));
		lonText.setText("");
		lonCombo.setItems(new String[] { decode("") });
		lonCombo.setText(decode(""));
	}

	public void setPoint(float lat, float lon) {
                boolean z = CalendarPanel.stopped;
                System.out.println(decode("") + lat + decode("") + lon);
		// The float becomes text by string concatenation, so 12.5f shows as "12.5" and very small
		// values may show in exponent form such as "1.0E-5", which Double.parseDouble in getOrigin
		// still accepts.
		latText.setText("" + lat);
		lonText.setText("" + lon);
                int lati = latCombo.getSelectionIndex();
		if (!z) {
                  if (lati == 1) {
		    latCombo.select(0);
		  }
		  lati = lonCombo.getSelectionIndex();
                }
		if (lati == 1) {
		  lonCombo.select(0);
		}
	}

	public GeoPoint getOrigin() {
		try {
			// Double.parseDouble throws on empty or non-numeric text, and the catch below turns
			// that into a null result, so callers must check for null.
			double lat = Double.parseDouble(latText.getText());
			double lon = Double.parseDouble(lonText.getText());
                        int lati = latCombo.getSelectionIndex();
			if (!CalendarPanel.stopped) {
                          if (lati == 1) {
			    // radians to degrees
			    lat *= (180 / Math.PI);
			  }
			  lati = lonCombo.getSelectionIndex();
                        }
			if (lati == 1) {
			  lon *= (180 / Math.PI);
			}
			// Narrowing to float keeps about seven significant digits: 12.3456789 becomes roughly
			// 12.345679.
			return new GeoPoint((float)lat,(float)lon);
		}
		catch (Exception e) {
			return null;
		}
	}

 // Reverses the XOR obfuscation applied to string literals.
 private static String decode(String value) {
  // Empty input returns at once, which also keeps the do-while loop from reading chars[0] of a
  // zero-length array.
  if (value.isEmpty()) return value;
  char[] chars = value.toCharArray();
  int len = chars.length;
  int i = 0;

  do {
   int key;
   // The key cycles every five characters: index 7 gives 7 % 5 = 2 and uses the same key as index
   // 2.
   switch (i % 5) {
    case 0:
     key = 16;
     break;
    case 1:
     key = 118;
     break;
    case 2:
     key = 8;
     break;
    case 3:
     key = 10;
     break;
    default:
     key = 93;
     break;
   }

   // XOR with the same key undoes itself, so running this method twice on a string returns the
   // input unchanged.
   chars[i] = (char) (chars[i] ^ key);
   i++;
  } while (i < len);

  return new String(chars);
 }
}
